// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.impl;

import java.util.List;

import laser.lj.ast.ASTNode;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.annotation.Annotator;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.SpatialNode;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StructureNode;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.ast.structure.mutable.MutableStructureNode;
import laser.lj.ast.structure.mutable.StructureFactory;

/**
 * The adapter factory and the node factories. Facets are the nodes themselves, so wrapping
 * never creates objects except for resolved views.
 */
public final class Factories implements ASTNodeAdapterFactory, StructureFactory, SpatialFactory {

	public static final Factories INSTANCE = new Factories();

	private Factories() {
	}

	public StructureNode wrapAsStructureNode(ASTNode node) throws NoSuchAdapterForNodeException {
		if (node instanceof Structure.SNode)
			return (StructureNode) node;
		if (node instanceof Spatial.Loc && ((Spatial.Loc) node).drawn() != null)
			return ((Spatial.Loc) node).drawn();
		if (node instanceof Spatial.SpatialModule)
			return ((Spatial.SpatialModule) node).module;
		if (node instanceof Resolved.RNode)
			return ((Resolved.RNode) node).node;
		throw new NoSuchAdapterForNodeException(node + " has no structure node");
	}

	public MutableStructureNode wrapAsMutableStructureNode(ASTNode node) throws NoSuchAdapterForNodeException {
		return (MutableStructureNode) wrapAsStructureNode(node);
	}

	public SpatialNode wrapAsSpatialNode(ASTNode node) throws NoSuchAdapterForNodeException {
		if (node instanceof Structure.ModuleImpl)
			return ((Structure.ModuleImpl) node).spatial;
		if (node instanceof SpatialNode && node instanceof Node)
			return (SpatialNode) node;
		throw new NoSuchAdapterForNodeException(node + " has no spatial node outside a diagram");
	}

	public SpatialNode wrapAsSpatialNode(ASTNode node, Diagram diagram) throws NoSuchAdapterForNodeException {
		if (node == diagram || node instanceof Spatial.Loc && ((Node) node).parent == diagram
				|| node instanceof Structure.ModuleImpl || node instanceof Spatial.SpatialModule)
			return wrapAsSpatialNode(node);
		Spatial.Loc shape = ((Spatial.DiagramImpl) diagram).find(wrapAsStructureNode(node));
		if (shape == null)
			throw new NoSuchAdapterForNodeException(node + " is not on " + diagram);
		return shape;
	}

	public SpatialNode wrapAsMutableSpatialNode(ASTNode node) throws NoSuchAdapterForNodeException {
		return wrapAsSpatialNode(node);
	}

	public SpatialNode wrapAsMutableSpatialNode(ASTNode node, Diagram diagram) throws NoSuchAdapterForNodeException {
		return wrapAsSpatialNode(node, diagram);
	}

	public Annotator wrapAsAnnotator(ASTNode node) throws NoSuchAdapterForNodeException {
		return wrapAsMutableAnnotator(node);
	}

	public MutableAnnotator wrapAsMutableAnnotator(ASTNode node) throws NoSuchAdapterForNodeException {
		if (node instanceof Node)
			return (Node) node;
		if (node instanceof Resolved.RNode)
			return ((Resolved.RNode) node).node;
		throw new NoSuchAdapterForNodeException(node + " has no annotations");
	}

	public ASTNode wrapAsResolvedNode(ASTNode node, List<? extends Module> path)
			throws NoSuchAdapterForNodeException, ResolutionException {
		StructureNode s = wrapAsStructureNode(node);
		if (s instanceof Structure.StepImpl)
			return Resolved.resolve((Structure.StepImpl) s, path);
		if (s instanceof Structure.Substep)
			return new Resolved.RSubstep((Structure.Substep) s, path);
		if (s instanceof Structure.Decl)
			return new Resolved.RDecl((Structure.Decl) s);
		throw new NoSuchAdapterForNodeException(node + " has no resolved form");
	}

	public laser.lj.ast.structure.mutable.Module createNewModule() {
		return new Structure.ModuleImpl();
	}

	public laser.lj.ast.structure.mutable.StepDeclaration createNewStepDeclaration() {
		return new Structure.StepDecl();
	}

	public laser.lj.ast.structure.mutable.StepReference createNewStepReference() {
		return new Structure.StepRef();
	}

	public laser.lj.ast.structure.mutable.SubstepConnector createNewSubstepConnector() {
		return new Structure.Substep();
	}

	public laser.lj.ast.structure.mutable.HandlerConnector createNewHandlerConnector() {
		return new Structure.Handler();
	}

	public laser.lj.ast.structure.mutable.ReactionConnector createNewReactionConnector() {
		return new Structure.Reaction();
	}

	public laser.lj.ast.structure.mutable.RequisiteConnector createNewRequisiteConnector() {
		return new Structure.Requisite();
	}

	public laser.lj.ast.structure.mutable.SimpleRequisiteConnector createNewSimpleRequisiteConnector() {
		return new Structure.SimpleRequisite();
	}

	public laser.lj.ast.structure.mutable.InterfaceDeclaration createNewInterfaceDeclaration() {
		return new Structure.Decl();
	}

	public laser.lj.ast.structure.mutable.ScopeBinding createNewScopeBinding() {
		return new Structure.Scope();
	}

	public laser.lj.ast.structure.mutable.ChannelBinding createNewChannelBinding() {
		return new Structure.Channel();
	}

	public laser.lj.ast.structure.mutable.ConstantBinding createNewConstantBinding() {
		return new Structure.Constant();
	}

	public laser.lj.ast.structure.mutable.Cardinality createNewCardinality() {
		return new Structure.Card();
	}

	public laser.lj.ast.spatial.mutable.Diagram createNewDiagram(Module module) {
		Spatial.DiagramImpl diagram = new Spatial.DiagramImpl();
		try {
			((Structure.ModuleImpl) module).spatial.addDiagram(diagram);
		} catch (MultipleParentException e) {
			throw new IllegalStateException(e);
		}
		return diagram;
	}

	public laser.lj.ast.spatial.StepDeclaration createNewStepDeclaration(laser.lj.ast.structure.StepDeclaration step) {
		return new Spatial.SpatialStepDecl((Structure.StepDecl) step);
	}

	public laser.lj.ast.spatial.StepReference createNewStepReference(laser.lj.ast.structure.StepReference step) {
		return new Spatial.SpatialStepRef((Structure.StepRef) step);
	}

	public laser.lj.ast.spatial.SimpleHandlerConnector createNewSimpleHandlerConnector(HandlerConnector handler) {
		return new Spatial.SimpleHandler((Structure.Handler) handler);
	}

	public laser.lj.ast.spatial.mutable.PostIt createNewPostIt(String text) {
		Spatial.PostItImpl postIt = new Spatial.PostItImpl();
		postIt.text = text;
		return postIt;
	}

	public laser.lj.ast.spatial.TaggedLocation createNewTaggedLocation(String tag, StructureNode taggedNode) {
		return new Spatial.Tagged(tag, taggedNode);
	}
}
