/*
 * Adapts one LJModelOperation to GEF's Command, handing execute, undo and redo to ModelManager and
 * canExecute and canUndo to the operation. Subclasses set the operation in their constructor,
 * except ConnectorCreateCommand, which sets it in execute.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.LJModelOperation;
import laser.littlejil.eclipse.project.ModelManager;

import org.eclipse.gef.commands.Command;

public class VJOpCommand extends Command {

	/**
	 * This must be non-null before canExecute or canUndo is called.
	 */
	LJModelOperation op;

	public VJOpCommand() {
		super();
	}
	
	public VJOpCommand(LJModelOperation op) {
		super();
		this.op = op; 
	}
	
	protected void setOperation(LJModelOperation op) {
		this.op = op;
	}
	
	public LJModelOperation getOperation() {
		return this.op;
	}

	public boolean canExecute() {
		return op.canExecute(); 
	}
	
	public boolean canUndo() {
		return op.canUndo();
	}

	public void execute() {
		ModelManager.ExecuteOperation(op);
	}
	
	public void redo() {
		ModelManager.RedoOperation(op);
	}

	public void undo() {
		ModelManager.UndoOperation(op);
	}
}
