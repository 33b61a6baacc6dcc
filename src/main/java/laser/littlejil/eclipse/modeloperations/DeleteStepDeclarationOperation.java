package laser.littlejil.eclipse.modeloperations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;

/**
 * Deletes a step declaration but not its children: they become process fragments of the module
 * and keep their shapes. The step's own shapes and those of its simple handlers leave every
 * diagram.
 */
public class DeleteStepDeclarationOperation extends DeleteStepTree {

	public DeleteStepDeclarationOperation(StepDeclaration step) {
		super("Delete Step", step);
	}

	protected Collection<StructureNode> collectDeleted() {
		List<StructureNode> nodes = new ArrayList<StructureNode>();
		nodes.add(step);
		for (Connector c : connectors((StepDeclaration) step)) {
			nodes.add(c);
			if (c.getTarget() != null)
				addOp(new SetConnectorTargetOperation(c, null));
		}
		return nodes;
	}
}
