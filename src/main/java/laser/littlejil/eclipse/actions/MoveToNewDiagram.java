/*
 * Moves one selected step, together with the spatial children LJUtils.collectSpatialChildren finds
 * for it, off its diagram and onto a new diagram the user names, and leaves a step reference where
 * the step was. selectionChanged stores the selection and enables the action. run checks that
 * selection again, asks for the name, and builds one CompositeModelOperation that ModelManager
 * executes. Operations that need something an earlier operation creates are wrapped in
 * DependentProxyOperation, and each proxy is added after the operation it reads from.
 */
package laser.littlejil.eclipse.actions;

import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.editor.parts.StepEditPart;
import laser.littlejil.eclipse.modeloperations.AddSpatialToDiagramOperation;
import laser.littlejil.eclipse.modeloperations.CompositeModelOperation;
import laser.littlejil.eclipse.modeloperations.CreateDiagramOperation;
import laser.littlejil.eclipse.modeloperations.CreateStepReferenceOperation;
import laser.littlejil.eclipse.modeloperations.DependentProxyOperation;
import laser.littlejil.eclipse.modeloperations.LJModelOperation;
import laser.littlejil.eclipse.modeloperations.RemoveSpatialFromDiagramOperation;
import laser.littlejil.eclipse.modeloperations.RenameDiagramOperation;
import laser.littlejil.eclipse.modeloperations.SetConnectorTargetOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class MoveToNewDiagram implements IObjectActionDelegate, IEditorActionDelegate {
	/**
	 * Written by selectionChanged and read by run, so run acts on the last selection reported.
	 */
	ISelection sel; 

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {}

	public void run(IAction action) {
		// Only a selection of exactly one step declaration's part is accepted. Anything else shows
		// an error and changes nothing.
		if (!(sel instanceof IStructuredSelection) || ((IStructuredSelection)sel).size() != 1 || 
				!(((IStructuredSelection)sel).getFirstElement() instanceof StepEditPart) ||
				!(((StepEditPart)((IStructuredSelection)sel).getFirstElement()).getModel() instanceof laser.lj.ast.spatial.StepDeclaration)) {
			MessageDialog.openError(null, "Incorrect Selection", "You may only perform this operation on a single step");
			return;
		} 
		final StepEditPart editPart = ((StepEditPart)((IStructuredSelection)sel).getFirstElement());
		InputDialog dialog = new InputDialog(null, "Move to new Diagram", "Enter name of new diagram.", "New Diagram",null);
		dialog.setBlockOnOpen(true);
		dialog.open();
		// Cancelling returns here, before any operation is built, so the model is left unchanged.
		if (dialog.getReturnCode() != InputDialog.OK) return;

		Module m = LJUtils.getModule(editPart.getModel());
		
		final String newName = dialog.getValue();
		CompositeModelOperation op = new CompositeModelOperation("Move tree to new diagram.");
		final CreateDiagramOperation diagOp = new CreateDiagramOperation(m);
		op.addOp(diagOp);

		// The structural declaration behind the spatial one. Its connector is null when no parent
		// connector leads to the step.
		final StepDeclaration step = ((laser.lj.ast.spatial.StepDeclaration)editPart.getModel()).getStructuralStepDeclaration();
		final Connector enclosingConn = step.getEnclosingConnector();
		op.addOp(new DependentProxyOperation() {
			public LJModelOperation createConcreteOp() {
				return new RenameDiagramOperation(diagOp.getCreatedDiagram(), newName);
			}
		});
		
		// The reference takes the step's name and its location on the old diagram, so it sits
		// where the moved step was.
		final CreateStepReferenceOperation stepRefOp = new 
								CreateStepReferenceOperation(step.getStepName(), editPart.getModel().getEnclosingDiagram(),
										editPart.getModel().getLocation());
		op.addOp(stepRefOp);
		// When a parent connector exists, it is retargeted at the new reference so the parent's
		// link stays on the old diagram. The proxy reads the reference only when createConcreteOp
		// is called.
		if (enclosingConn != null)
			op.addOp(new DependentProxyOperation() {
				public LJModelOperation createConcreteOp() {
					return new SetConnectorTargetOperation(enclosingConn, stepRefOp.getCreatedReference());
				}
			});

		// The step itself is appended after its children. For a step with two children, the loop
		// adds 3 removals and 3 additions. Together with create, rename, reference and, if a
		// connector exists, retarget, that makes 10 operations in all.
		List<Locatable> children = LJUtils.collectSpatialChildren((laser.lj.ast.spatial.StepDeclaration)editPart.getModel());
		children.add(editPart.getModel());
		for (final Locatable l: children) {
			op.addOp(new RemoveSpatialFromDiagramOperation(l));
			// Each element's addition is deferred like the rename, because the target diagram
			// comes from diagOp.getCreatedDiagram().
			class AddToDiagProxy extends DependentProxyOperation {
				Locatable l;
				public AddToDiagProxy(Locatable l) {
					this.l = l;
				}
				public LJModelOperation createConcreteOp() {
					return new AddSpatialToDiagramOperation(l, diagOp.getCreatedDiagram());
				}	
			}
			op.addOp(new AddToDiagProxy(l));
		}
		ModelManager.ExecuteOperation(op);
	}

	public void selectionChanged(IAction action, ISelection selection) {
		sel = selection;
		// Disabled first, so any failed test below leaves the action disabled.
		action.setEnabled(false);
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) selection;
			if (ssel.size() == 1) {
				if (ssel.getFirstElement() instanceof StepEditPart
						&& ((StepEditPart) ssel.getFirstElement()).getModel() instanceof laser.lj.ast.spatial.StepDeclaration)
					action.setEnabled(true);
			}
		}
	}

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
	}

}
