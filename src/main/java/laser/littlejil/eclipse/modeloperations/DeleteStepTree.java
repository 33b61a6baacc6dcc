package laser.littlejil.eclipse.modeloperations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;

/**
 * Deletes a step with all its descendants: their shapes leave every diagram, and the step leaves
 * the module's process fragments or, with the connector that leads to it, its parent.
 */
public class DeleteStepTree extends LazyCompositeOperation {

	protected final Step step;

	public DeleteStepTree(StepDeclaration step) {
		this("Delete Step Tree", step);
	}

	protected DeleteStepTree(String label, Step step) {
		super(label);
		this.step = step;
	}

	protected void build() throws Exception {
		Module module = LJUtils.getModule(step);
		removeShapes(module, collectDeleted());
		Connector conn = step.getEnclosingConnector();
		if (conn == null)
			addOp(new ProcessFragmentOperation(module, step, false));
		else
			addOp(new ConnectorListOperation(conn.getSource(), conn, -1, false));
	}

	/**
	 * The structure nodes deleted with the step; subclasses that keep some of them add here the
	 * parts that save them.
	 */
	protected Collection<StructureNode> collectDeleted() {
		return collectSubtree(step, new ArrayList<StructureNode>());
	}

	private static List<StructureNode> collectSubtree(StructureNode node, List<StructureNode> nodes) {
		nodes.add(node);
		if (node instanceof StepDeclaration)
			for (Connector c : connectors((StepDeclaration) node))
				collectSubtree(c, nodes);
		if (node instanceof Connector && ((Connector) node).getTarget() != null)
			collectSubtree(((Connector) node).getTarget(), nodes);
		return nodes;
	}

	static List<Connector> connectors(StepDeclaration decl) {
		List<Connector> conns = new ArrayList<Connector>(decl.getSubsteps());
		conns.addAll(decl.getReactions());
		conns.addAll(decl.getHandlers());
		return conns;
	}
}
