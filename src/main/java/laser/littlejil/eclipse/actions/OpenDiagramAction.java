/*
 * Opens every Diagram in the tracked selection in the spatial editor, wrapping each one in a
 * DiagramEditorInput. Elements that are not diagrams are skipped.
 */
package laser.littlejil.eclipse.actions;

import java.util.Iterator;

import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.littlejil.eclipse.persistence.DiagramEditorInput;
import laser.lj.ast.spatial.Diagram;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OpenDiagramAction extends SelectionTrackerAction {
	public OpenDiagramAction() {
		super("Open Diagram");
	}
	public void run() {
		IStructuredSelection sel = (IStructuredSelection)getSelection();
		Iterator itr = sel.iterator();
		while (itr.hasNext()) {
			Object elem = itr.next();
			if (elem instanceof Diagram) {
				try {
				// A PartInitException is reported and caught inside the loop for each diagram, so
				// the remaining diagrams still open.
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
					openEditor(new DiagramEditorInput((Diagram)elem), "laser.littlejil.eclipse.editor.SpatialEditor");
				} catch (PartInitException e) {EditorPlugin.handleError("Unable to open editor", e);}
			}
		}
	}

}
