/*
 * Shows a given structural step in a diagram and selects it there. run finds the diagrams holding
 * the step through LJUtils.getStepDiagrams. With none it shows a message and opens nothing, with
 * one it opens that diagram, and with several the user picks one in a DiagramChooserDialog.
 */
package laser.littlejil.eclipse.actions;

import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.dialogs.DiagramChooserDialog;
import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.littlejil.eclipse.editor.SpatialEditor;
import laser.littlejil.eclipse.persistence.DiagramEditorInput;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Step;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenStructureStepInDiagram extends Action {
	Step s;
	
	public OpenStructureStepInDiagram(Step s) {
		this.s = s;
	}
	
	public void run() {
		List<Diagram> diags = LJUtils.getStepDiagrams(s);
		Diagram d = null;
		if (diags.size() == 0) 
			MessageDialog.openInformation(null, "Diagram Not Found", "The step you selected doesn't exist on any diagrams");
		if (diags.size() == 1) d = diags.get(0);
		if (diags.size() > 1) 
			d = DiagramChooserDialog.chooseDiagram(null, diags.toArray(new Diagram[0]), "That step is represented on multiple diagrams. Please choose which diagram to display");
		// A null d, from the no-diagram case or from a chooser that returns null, means nothing is
		// opened.
		if (d != null)
			try {
				IEditorPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
				openEditor(new DiagramEditorInput(d), "laser.littlejil.eclipse.editor.SpatialEditor");
				// The step is selected only when the opened part is a SpatialEditor.
				if (part instanceof SpatialEditor)
					((SpatialEditor)part).selectStep(s);
			} catch (PartInitException e) {
				EditorPlugin.handleError("Unable to open editor", e);
			}
	}
}
