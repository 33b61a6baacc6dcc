/*
 * Renames a step declaration through a RenameStepOperation, labelled "Rename Step". It extends GEF
 * Command directly, so canExecute and canUndo keep Command's defaults. Redo falls back to
 * Command's redo, which calls execute and so runs ExecuteOperation again instead of RedoOperation.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.RenameStepOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.mutable.StepDeclaration;

import org.eclipse.gef.commands.Command;

public class StepRenameCommand extends Command {

	RenameStepOperation op;

	public StepRenameCommand(StepDeclaration step, String newName) {
		this.op = new RenameStepOperation(step, newName);
		this.setLabel("Rename Step");
	}

	public void execute() {
		ModelManager.ExecuteOperation(op);
	}

	public void undo() {
		ModelManager.UndoOperation(op);
	}

}
