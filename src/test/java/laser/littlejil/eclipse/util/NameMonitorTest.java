/*
 * Checks that a module's name monitor collects the step names of every declaration in the module
 * and reports each declaration whose name another declaration also uses. Declarations are found
 * both as top-level fragments and as targets of substep, handler, reaction and prerequisite
 * connectors. A step reference that names an existing step does not make that name a duplicate.
 * The same monitor object is read again after two renames, so the test also expects it to follow
 * later name changes.
 */
package laser.littlejil.eclipse.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.mutable.Connector;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StepReference;
import laser.lj.ast.structure.mutable.StructureFactory;

import org.junit.Test;

public class NameMonitorTest {

	private final StructureFactory factory = FactoryFactory.createStructureFactory();

	/**
	 * Each call gives a new declaration, so two calls with one name give two distinct objects
	 * sharing that name.
	 */
	private StepDeclaration step(String name) {
		StepDeclaration step = factory.createNewStepDeclaration();
		step.setStepName(name);
		return step;
	}

	@Test
	public void declarationsSharingANameAnywhereInTheModuleAreDuplicates() throws Exception {
		Module module = factory.createNewModule();
		StepDeclaration build = step("Build");
		module.addProcessFragment(build);
		module.addProcessFragment(step("Test"));
		Connector substep = factory.createNewSubstepConnector();
		substep.setTarget(step("Compile"));
		build.addSubstep((laser.lj.ast.structure.mutable.SubstepConnector)substep);
		StepDeclaration retry = step("Build");
		Connector handler = factory.createNewHandlerConnector();
		handler.setTarget(retry);
		build.addHandler((laser.lj.ast.structure.mutable.HandlerConnector)handler);
		StepReference reference = factory.createNewStepReference();
		// This is a reference, not a declaration, so "Test" keeps one declaration and stays out of
		// the duplicate set.
		reference.setTargetStepName("Test");
		Connector reaction = factory.createNewReactionConnector();
		reaction.setTarget(reference);
		build.addReaction((laser.lj.ast.structure.mutable.ReactionConnector)reaction);
		StepDeclaration check = step("Compile");
		Connector prerequisite = factory.createNewRequisiteConnector();
		prerequisite.setTarget(check);
		build.setPrerequisite((laser.lj.ast.structure.mutable.RequisiteConnector)prerequisite);

		NameMonitor monitor = NameMonitor.getNameMonitor(module).getService();
		// The names come back sorted and each name once, although "Build" and "Compile" each have
		// two declarations.
		assertEquals(Arrays.asList("Build", "Compile", "Test"), new ArrayList<String>(monitor.getNames()));
		// Compared as sets because the order of the duplicates is not asserted: the two "Build"
		// and the two "Compile" declarations.
		assertEquals(new HashSet<Object>(Arrays.asList(build, retry, substep.getTarget(), check)), new HashSet<Object>(monitor.getStepsWithDuplicateNames()));

		// After the renames every name has one declaration, so no duplicates remain and the sorted
		// name list grows to five.
		retry.setStepName("Retry");
		check.setStepName("Check");
		assertTrue(monitor.getStepsWithDuplicateNames().isEmpty());
		assertEquals(Arrays.asList("Build", "Check", "Compile", "Retry", "Test"), new ArrayList<String>(monitor.getNames()));
	}
}
