/*
 * Creates a step declaration of the given kind at a diagram location, named "New Step #N" and
 * labelled "New Step".
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.CreateStepDeclarationOperation;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.draw2d.geometry.Point;

public class StepCreateCommand extends VJOpCommand {

	static int newStepCtr = 0;

	public StepCreateCommand(StepDeclaration.StepKind kind, Diagram diagram, Point location) {
		// The first step gets "New Step #0"; the number is read here but advances only in execute.
		this.setOperation(new CreateStepDeclarationOperation("New Step #" + newStepCtr, kind, 
				diagram, new laser.lj.ast.spatial.Point(location.x, location.y)));
		this.setLabel("New Step");
	}

	public void execute() {
		super.execute();
		newStepCtr++;
	}

}
