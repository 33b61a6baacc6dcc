// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.impl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import laser.lj.ast.ASTNode;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;

/**
 * Read-only views in which step references are resolved to declarations. A view equals another
 * view of the same kind over the same structure node.
 */
final class Resolved {

	private Resolved() {
	}

	abstract static class RNode implements ASTNode {

		final Structure.SNode node;

		RNode(Structure.SNode node) {
			this.node = node;
		}

		public ASTNode getParentNode() {
			return null;
		}

		@Override
		public boolean equals(Object o) {
			return o != null && o.getClass() == getClass() && ((RNode) o).node == node;
		}

		@Override
		public int hashCode() {
			return node.hashCode();
		}
	}

	static class RStep extends RNode implements laser.lj.ast.resolved.StepDeclaration {

		RStep(Structure.StepDecl node) {
			super(node);
		}

		public String getStepName() {
			return ((Structure.StepDecl) node).name;
		}

		public Set<laser.lj.ast.resolved.InterfaceDeclaration> getDeclarations() {
			Set<laser.lj.ast.resolved.InterfaceDeclaration> result = new LinkedHashSet<laser.lj.ast.resolved.InterfaceDeclaration>();
			for (InterfaceDeclaration d : ((Structure.StepDecl) node).declarations)
				result.add(new RDecl((Structure.Decl) d));
			return result;
		}
	}

	static class RSubstep extends RNode implements laser.lj.ast.resolved.SubstepConnector {

		final List<? extends Module> path;

		RSubstep(Structure.Substep node, List<? extends Module> path) {
			super(node);
			this.path = path;
		}

		public laser.lj.ast.resolved.StepDeclaration getTarget() throws ResolutionException {
			Step target = ((Structure.Substep) node).target;
			if (target == null)
				throw new ResolutionException("The connector has no target");
			return resolve((Structure.StepImpl) target, path);
		}
	}

	static class RDecl extends RNode implements laser.lj.ast.resolved.InterfaceDeclaration {

		RDecl(Structure.Decl node) {
			super(node);
		}

		public DeclarationKind getDeclarationKind() {
			return ((Structure.Decl) node).kind;
		}

		public String getName() {
			return ((Structure.Decl) node).name;
		}
	}

	/**
	 * A declaration resolves to itself. A reference resolves to the first declaration of that name
	 * in its own module; failing that, if its module imports the name (or it has no module), to the
	 * exported process fragment of that name of the first module of {@code path} exporting it.
	 */
	static RStep resolve(Structure.StepImpl step, List<? extends Module> path) throws ResolutionException {
		if (step instanceof Structure.StepDecl)
			return new RStep((Structure.StepDecl) step);
		String name = ((Structure.StepRef) step).targetName;
		Node top = step;
		while (top.parent != null)
			top = top.parent;
		Structure.ModuleImpl own = top instanceof Structure.ModuleImpl ? (Structure.ModuleImpl) top : null;
		if (name != null) {
			Structure.StepDecl found = own == null ? null : find(own, name, true);
			if (found == null && (own == null || own.imported.contains(name)))
				for (Module m : path)
					if (m != own && m.getExportedProcessFragments().contains(name) && (found = find((Structure.ModuleImpl) m, name, false)) != null)
						break;
			if (found != null)
				return new RStep(found);
		}
		throw new ResolutionException("Cannot resolve step name " + name);
	}

	/** First declaration named {@code name} in pre-order (deep) or among the process fragments. */
	private static Structure.StepDecl find(Structure.SNode node, String name, boolean deep) {
		for (Structure.SNode child : node.children()) {
			if (child instanceof Structure.StepDecl && name.equals(((Structure.StepDecl) child).name))
				return (Structure.StepDecl) child;
			Structure.StepDecl found = deep ? find(child, name, true) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
