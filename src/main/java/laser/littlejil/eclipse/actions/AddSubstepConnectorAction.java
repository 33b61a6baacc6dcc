/*
 * Adds a new substep connector to the step declaration behind the current selection. run resolves
 * the selection to a structure node, wraps a StepDeclaration in its mutable form through the
 * adapter factory, and appends a connector built by the structure factory. Each listed failure
 * goes to EditorPlugin.handleError.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;
import laser.lj.ast.structure.mutable.MultipleParentException;

import org.eclipse.jface.viewers.SelectionChangedEvent;

public class AddSubstepConnectorAction extends SelectionTrackerAction {

	public AddSubstepConnectorAction() {
		super("Add Substep Connector");
	}

	@Override
	public void run() {
		StructureNode node = LJUtils.getStructureNodeForSelection(getSelection());
		if (node != null && node instanceof StepDeclaration) {
			try {
				// Edits go through the mutable wrapper from the adapter factory; the cast assumes
				// that a StepDeclaration node yields the mutable StepDeclaration type.
				laser.lj.ast.structure.mutable.StepDeclaration decl = (laser.lj.ast.structure.mutable.StepDeclaration) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(node);
				decl.addSubstep(FactoryFactory.createStructureFactory().createNewSubstepConnector());
			} catch (NoSuchAdapterForNodeException e) {
				EditorPlugin.handleError("Unable to add the substep connector", e);
			} catch (IllegalArgumentException e) {
				EditorPlugin.handleError("Unable to add the substep connector", e);
			} catch (MultipleParentException e) {
				EditorPlugin.handleError("Unable to add the substep connector", e);
			}
		}
	}
	
	/**
	 * The empty body overrides the inherited handler, so nothing from the event is acted on here.
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
	}

}
