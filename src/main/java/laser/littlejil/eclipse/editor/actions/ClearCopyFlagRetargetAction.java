/*
 * Defines the workbench-level "clear flag" button with its tooltip and icon. Its id matches
 * ClearCopyFlagAction, so the editor's handler does the work.
 */
package laser.littlejil.eclipse.editor.actions;

import laser.littlejil.eclipse.icons.ImageManager;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.actions.RetargetAction;

public class ClearCopyFlagRetargetAction extends RetargetAction {
	
	public ClearCopyFlagRetargetAction() {
		super( "clear flag", "clear flag" );
		setToolTipText("Remove the copy reminder from this reference");
		setImageDescriptor(ImageDescriptor.createFromFile(ImageManager.class, "accept.png"));		
	}

}
