/*
 * Maps a spatial step declaration or reference to its structural step and tests whether a
 * locatable is one of these two kinds.
 */
package laser.littlejil.eclipse.editor;

import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.spatial.StepReference;
import laser.lj.ast.structure.Step;

public class EditorUtilities {
	/**
	 * Gives null for any locatable that is neither kind.
	 */
	public static Step getStructralStepForLocatable(Locatable l) {
		if (l instanceof StepDeclaration) return ((StepDeclaration)l).getStructuralStepDeclaration();
		if (l instanceof StepReference) return ((StepReference)l).getStructuralStepReference();
		return null;
	}
	public static boolean isLocatableStep(Locatable l) {
		if (!(l instanceof StepDeclaration) && !(l instanceof StepReference)) return false;
		return true;
	}
}
