/*
 * Creates a step reference named "New Reference N" at a diagram point.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.CreateStepReferenceOperation;
import laser.lj.ast.spatial.mutable.Diagram;

import org.eclipse.draw2d.geometry.Point;

public class ReferenceCreateCommand extends VJOpCommand {

	private static int newRefCtr = 0;
	
	/**
	 * The name uses the counter's current value, starting at 0.
	 */
	public ReferenceCreateCommand(Diagram diag, Point loc) {
		this.setOperation(new CreateStepReferenceOperation("New Reference " + newRefCtr, diag, new laser.lj.ast.spatial.Point(loc.x, loc.y)));
	}
	
	/**
	 * The counter advances only after execute, not at construction or on redo.
	 */
	public void execute() {
		super.execute();
		newRefCtr++;
	}
}
