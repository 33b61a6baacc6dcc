package laser.littlejil.eclipse.editor.parts;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.annotations.ElidedStateAnnotation;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.SubstepConnector;

/**
 * Decides whether a locatable is drawn: it is hidden when some ancestor step on the same
 * diagram has elided the kind of child that leads down to it.
 */
public class ElideOMatic {

	public boolean isLocatableVisible(Locatable l) {
		Connector c = LJUtils.getEnclosingConnector(l);
		StepDeclaration parent = LJUtils.getSpatialStepParent(l);
		if (parent == null)
			return true;
		ElidedStateAnnotation estate = LJUtils.getElidedState(parent);
		if ((c instanceof SubstepConnector && estate.isSubstepsElided())
				|| (c instanceof ReactionConnector && estate.isReactionsElided())
				|| (c instanceof HandlerConnector && estate.isHandlersElided()))
			return false;
		return isLocatableVisible(parent);
	}
}
