/*
 * Pastes the clipboard contents into the diagram open in the SpatialEditor. It is enabled whenever
 * the clipboard is non-empty, whatever is selected.
 */
package laser.littlejil.eclipse.editor.actions;

import laser.littlejil.eclipse.editor.SpatialEditor;
import laser.littlejil.eclipse.editor.clipboard.Clipboard;
import laser.littlejil.eclipse.persistence.DiagramEditorInput;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.mutable.Diagram;

import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.ui.actions.ActionFactory;

public class PasteStepsAction extends WorkbenchPartAction {

	public PasteStepsAction(SpatialEditor part) {
		super(part);		
		setId(ActionFactory.PASTE.getId());		
		setText("Paste");
	}
	
	@Override
	protected boolean calculateEnabled() {
		return !Clipboard.getInstance().isEmpty();
	}

	public void run() {
		try {
			// The editor input's diagram is wrapped as a mutable Diagram because Clipboard.paste
			// adds new spatial nodes to it. An adapter failure is rethrown unchecked.
			Clipboard.getInstance().paste((Diagram)FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(((DiagramEditorInput)((SpatialEditor)getWorkbenchPart()).getEditorInput()).getDiagram()));
			// Force the refresh
			((SpatialEditor)getWorkbenchPart()).forceRefresh();
		} catch (NoSuchAdapterForNodeException e) {
			throw new RuntimeException(e);
		}
	}

}
