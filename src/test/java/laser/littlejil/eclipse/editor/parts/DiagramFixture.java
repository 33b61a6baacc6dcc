/*
 * Gives editor tests one module with a diagram over it, and short calls that build and connect its
 * steps and place them on that diagram. A test first makes declarations with fragment or step,
 * then links them with to and the parent's add methods, and last places shapes with draw. The draw
 * overloads return the shape they placed, so a test can place a shape and keep it in one
 * expression.
 */
package laser.littlejil.eclipse.editor.parts;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.StepDeclaration.StepKind;
import laser.lj.ast.structure.mutable.Connector;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StructureFactory;

/**
 * Test support: a module with one diagram, and shorthands to build steps, connect them and
 * draw them on the diagram.
 */
class DiagramFixture {

	final StructureFactory structure = FactoryFactory.createStructureFactory();
	final SpatialFactory spatial = FactoryFactory.createSpatialFactory();
	/**
	 * Field initializers run in textual order, so the module exists before the diagram is created
	 * over it; putting diagram above module would pass it null.
	 */
	final Module module = structure.createNewModule();
	final Diagram diagram = spatial.createNewDiagram(module);

	StepDeclaration fragment(String name) throws Exception {
		StepDeclaration step = step(name);
		module.addProcessFragment(step);
		return step;
	}

	StepDeclaration step(String name) {
		StepDeclaration step = structure.createNewStepDeclaration();
		step.setStepName(name);
		// Every step built here starts SEQUENTIAL; a test that needs another kind sets it
		// afterwards.
		step.setStepKind(StepKind.SEQUENTIAL);
		return step;
	}

	/** Points the connector at the target; the caller adds it to the parent. */
	<C extends Connector> C to(C connector, laser.lj.ast.structure.Step target) throws Exception {
		connector.setTarget(target);
		return connector;
	}

	<L extends Locatable> L draw(L shape, int x, int y) throws Exception {
		((MutableLocatable) shape).setLocation(new Point(x, y));
		// The location is set first and the shape is then added; the shape comes back so the
		// caller can keep it.
		diagram.addLocatable(shape);
		return shape;
	}

	laser.lj.ast.spatial.StepDeclaration draw(laser.lj.ast.structure.StepDeclaration step, int x, int y)
			throws Exception {
		// Wraps the structural step in a new spatial declaration and places it through the generic
		// overload; for example, draw(root, 100, 100) returns a shape at (100, 100) that is
		// already on the diagram.
		return draw(spatial.createNewStepDeclaration(step), x, y);
	}
}
