/*
 * Builds the delete operation for a diagram step, choosing by the step's spatial type. A
 * declaration is wrapped as a mutable structure node for DeleteStepDeclarationOperation, and a
 * reference as a plain structure node for DeleteStepReferenceOperation. Each wrap happens while
 * the ModelManager read lock is held.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.DeleteStepDeclarationOperation;
import laser.littlejil.eclipse.modeloperations.DeleteStepReferenceOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.spatial.StepReference;

public class StepDeleteCommand extends VJOpCommand {

	public StepDeleteCommand(Step step) {
		if (step instanceof StepDeclaration) {
			// The lock guards the adapter lookup of the model node.
			ModelManager.getLock().readLock().lock();
			try {
				laser.lj.ast.structure.mutable.StepDeclaration decl = 
					(laser.lj.ast.structure.mutable.StepDeclaration) FactoryFactory.createASTNodeAdapterFactory(
							).wrapAsMutableStructureNode(step);
				this.setOperation(new DeleteStepDeclarationOperation(decl));
			} catch (NoSuchAdapterForNodeException e) {
				e.printStackTrace();
			}

			// Unlocking comes after the catch, so the lock is released both on success and after
			// NoSuchAdapterForNodeException.
			ModelManager.getLock().readLock().unlock();


		} else if (step instanceof StepReference) {
			ModelManager.getLock().readLock().lock();
			try {
				laser.lj.ast.structure.StepReference ref= (laser.lj.ast.structure.StepReference) FactoryFactory.createASTNodeAdapterFactory(
							).wrapAsStructureNode(step);
				setOperation(new DeleteStepReferenceOperation(ref));
			} catch (NoSuchAdapterForNodeException e) {
				e.printStackTrace();
			}
			ModelManager.getLock().readLock().unlock();

		}
	}

}
