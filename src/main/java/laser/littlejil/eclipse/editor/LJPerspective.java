/*
 * Builds the initial layout of the perspective: a navigator folder left of the editor area, a
 * folder on the right with the property sheet and documentation view, and two views stacked below
 * the property sheet.
 */
package laser.littlejil.eclipse.editor;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class LJPerspective implements IPerspectiveFactory {

	public LJPerspective() {
	}

	public void createInitialLayout(IPageLayout layout) {
		// create the navigation folder and add commonnavigator to it
		IFolderLayout fldr = layout.createFolder("laser.littlejil.eclipse.editor.leftfolder", 
			IPageLayout.LEFT, 0.25f, layout.getEditorArea());
		fldr.addView("laser.littlejil.eclipse.commonnavigator");

		//Create the propertyview folder and add it to that.
		fldr = layout.createFolder("laser.littlejil.eclipse.editor.propfolder", 
				IPageLayout.RIGHT, 0.75f, layout.getEditorArea());
		fldr.addView("org.eclipse.ui.views.PropertySheet");	
		fldr.addView("laser.littlejil.eclipse.annotations.documentationview");

		// The bindings view is placed relative to this view, so this one must be added first.
		layout.addView("laser.littlejil.eclipse.views.interface",
				IPageLayout.BOTTOM, 0.33f, "org.eclipse.ui.views.PropertySheet"
				);
		layout.addView("laser.littlejil.eclipse.views.bindings",
				IPageLayout.BOTTOM, 0.33f, "laser.littlejil.eclipse.views.interface"
				);
	}
}
