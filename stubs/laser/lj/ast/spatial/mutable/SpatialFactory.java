// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial.mutable;

import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.StructureNode;

/**
 * Creates spatial nodes. All locatables returned are {@link MutableLocatable}s, detached, at (0, 0).
 */
public interface SpatialFactory {

	/** A new unnamed diagram, already added to the module's spatial facet. */
	Diagram createNewDiagram(laser.lj.ast.structure.Module module);

	laser.lj.ast.spatial.StepDeclaration createNewStepDeclaration(laser.lj.ast.structure.StepDeclaration step);

	laser.lj.ast.spatial.StepReference createNewStepReference(laser.lj.ast.structure.StepReference step);

	laser.lj.ast.spatial.SimpleHandlerConnector createNewSimpleHandlerConnector(HandlerConnector handler);

	PostIt createNewPostIt(String text);

	laser.lj.ast.spatial.TaggedLocation createNewTaggedLocation(String tag, StructureNode taggedNode);
}
