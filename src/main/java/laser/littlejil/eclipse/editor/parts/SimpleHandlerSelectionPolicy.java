package laser.littlejil.eclipse.editor.parts;

import org.eclipse.gef.editpolicies.NonResizableEditPolicy;

/**
 * This is a wrapper for nonresizableEditPolicy in order to allow hooks
 * for creating simple handler selection policies
 * 
 *
 */
public class SimpleHandlerSelectionPolicy extends NonResizableEditPolicy {
	
}
