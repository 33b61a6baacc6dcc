/*
 * Adds a request type for creating a simple handler to GEF's.
 */
package laser.littlejil.eclipse.editor.ctools;

import org.eclipse.gef.RequestConstants;

public interface EditorRequestConstants extends RequestConstants{
	String REQ_CREATE_SIMPLE_HANDLER = "REQ_CREATE_SIMPLE_HANDLER";
}
