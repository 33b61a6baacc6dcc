// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import laser.lj.ast.ASTNode;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.StructureNode;
import laser.lj.ast.structure.mutable.MultipleParentException;

/**
 * The spatial nodes: a module's diagrams and the shapes on them.
 */
final class Spatial {

	private Spatial() {
	}

	static class SpatialModule extends Node implements laser.lj.ast.spatial.mutable.Module {

		private static final long serialVersionUID = 1L;

		final Structure.ModuleImpl module;
		final List<Diagram> diagrams = new ArrayList<Diagram>();

		SpatialModule(Structure.ModuleImpl module) {
			this.module = module;
		}

		public List<Diagram> getDiagrams() {
			return Collections.unmodifiableList(diagrams);
		}

		public void addDiagram(Diagram diagram) throws MultipleParentException {
			add(diagrams, -1, diagram, "diagrams");
		}

		public void addDiagram(int index, Diagram diagram) throws MultipleParentException {
			add(diagrams, index, diagram, "diagrams");
		}

		public void removeDiagram(Diagram diagram) {
			remove(diagrams, diagram, "diagrams");
		}
	}

	static class DiagramImpl extends Node implements laser.lj.ast.spatial.mutable.Diagram {

		private static final long serialVersionUID = 1L;

		String name;
		final List<Locatable> locatables = new ArrayList<Locatable>();

		public String getDiagramName() {
			return name;
		}

		public List<Locatable> getLocatables() {
			return Collections.unmodifiableList(locatables);
		}

		public laser.lj.ast.spatial.Module getEnclosingModule() {
			return (laser.lj.ast.spatial.Module) parent;
		}

		public void setDiagramName(String name) {
			this.name = name;
			fire("diagramName");
		}

		public void addLocatable(Locatable locatable) throws MultipleParentException {
			ASTNode drawn = ((Loc) locatable).drawn();
			if (drawn != null && find(drawn) != null)
				throw new IllegalArgumentException(drawn + " is already on diagram " + name);
			add(locatables, -1, locatable, "locatables");
		}

		public void removeLocatable(Locatable locatable) {
			remove(locatables, locatable, "locatables");
		}

		/** The step or simple-handler shape drawing a structure node on this diagram, or null. */
		Loc find(ASTNode structure) {
			for (Locatable l : locatables)
				if (((Loc) l).drawn() == structure)
					return (Loc) l;
			return null;
		}

		@Override
		public String toString() {
			return "Diagram " + name;
		}
	}

	/** Base of the shapes. */
	abstract static class Loc extends Node implements MutableLocatable {

		private static final long serialVersionUID = 1L;

		Point location = new Point(0, 0);

		public Point getLocation() {
			return location;
		}

		public Diagram getEnclosingDiagram() {
			return (Diagram) parent;
		}

		public void setLocation(Point location) {
			this.location = location;
			fire("location");
		}

		/** The structure node this shape draws (at most one such shape per diagram), or null. */
		Structure.SNode drawn() {
			return null;
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + " at " + location;
		}
	}

	static class SpatialStepDecl extends Loc implements laser.lj.ast.spatial.StepDeclaration {

		private static final long serialVersionUID = 1L;

		final Structure.StepDecl step;

		SpatialStepDecl(Structure.StepDecl step) {
			this.step = step;
		}

		public laser.lj.ast.structure.Step getStructuralStep() {
			return step;
		}

		public laser.lj.ast.structure.StepDeclaration getStructuralStepDeclaration() {
			return step;
		}

		@Override
		Structure.SNode drawn() {
			return step;
		}
	}

	static class SpatialStepRef extends Loc implements laser.lj.ast.spatial.StepReference {

		private static final long serialVersionUID = 1L;

		final Structure.StepRef step;

		SpatialStepRef(Structure.StepRef step) {
			this.step = step;
		}

		public laser.lj.ast.structure.Step getStructuralStep() {
			return step;
		}

		public laser.lj.ast.structure.StepReference getStructuralStepReference() {
			return step;
		}

		@Override
		Structure.SNode drawn() {
			return step;
		}
	}

	static class SimpleHandler extends Loc implements laser.lj.ast.spatial.SimpleHandlerConnector {

		private static final long serialVersionUID = 1L;

		final Structure.Handler handler;

		SimpleHandler(Structure.Handler handler) {
			this.handler = handler;
		}

		public HandlerConnector getHandlerConnector() {
			return handler;
		}

		@Override
		Structure.SNode drawn() {
			return handler;
		}
	}

	static class PostItImpl extends Loc implements laser.lj.ast.spatial.mutable.PostIt {

		private static final long serialVersionUID = 1L;

		String text;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
			fire("text");
		}
	}

	static class Tagged extends Loc implements laser.lj.ast.spatial.TaggedLocation {

		private static final long serialVersionUID = 1L;

		final String tag;
		final StructureNode taggedNode;

		Tagged(String tag, StructureNode taggedNode) {
			this.tag = tag;
			this.taggedNode = taggedNode;
		}

		public String getTag() {
			return tag;
		}

		public StructureNode getTaggedNode() {
			return taggedNode;
		}
	}
}
