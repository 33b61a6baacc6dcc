/*
 * Wraps a ChangeReferenceTargetNameOperation that points a step reference at the named target.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.ChangeReferenceTargetNameOperation;
import laser.lj.ast.structure.StepReference;

public class ReferenceChangeTargetCommand extends VJOpCommand {

	public ReferenceChangeTargetCommand(StepReference ref, String newTarget) {
		setOperation(new ChangeReferenceTargetNameOperation(ref, newTarget));
	}

}
