// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast;

import java.util.List;

import laser.lj.ast.annotation.Annotator;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.SpatialNode;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StructureNode;
import laser.lj.ast.structure.mutable.MutableStructureNode;

/**
 * Maps a node to its other facets. Every call returns the same object for the same node.
 */
public interface ASTNodeAdapterFactory {

	/** Structure node of a structure, spatial step, simple handler, spatial module or resolved node. */
	StructureNode wrapAsStructureNode(ASTNode node) throws NoSuchAdapterForNodeException;

	/** The live structure node, seen as mutable. */
	MutableStructureNode wrapAsMutableStructureNode(ASTNode node) throws NoSuchAdapterForNodeException;

	/** Spatial module of a structure module; a spatial node itself. */
	SpatialNode wrapAsSpatialNode(ASTNode node) throws NoSuchAdapterForNodeException;

	/** The element of {@code diagram.getLocatables()} that draws the node; throws when it is not drawn there. */
	SpatialNode wrapAsSpatialNode(ASTNode node, Diagram diagram) throws NoSuchAdapterForNodeException;

	SpatialNode wrapAsMutableSpatialNode(ASTNode node) throws NoSuchAdapterForNodeException;

	SpatialNode wrapAsMutableSpatialNode(ASTNode node, Diagram diagram) throws NoSuchAdapterForNodeException;

	Annotator wrapAsAnnotator(ASTNode node) throws NoSuchAdapterForNodeException;

	MutableAnnotator wrapAsMutableAnnotator(ASTNode node) throws NoSuchAdapterForNodeException;

	/**
	 * Read-only view in which references are resolved to declarations, searching the node's own
	 * module and then, for imported names, the exports of the modules of {@code path} in order.
	 */
	ASTNode wrapAsResolvedNode(ASTNode node, List<? extends Module> path)
			throws NoSuchAdapterForNodeException, ResolutionException;
}
