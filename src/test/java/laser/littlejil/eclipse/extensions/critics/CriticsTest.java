/*
 * Calls DuplicateNamesCritic and UnresolvedReferenceCritic directly on single steps, with a list
 * of modules standing for the project. Each test checks the severity and message that come back,
 * or null where there is no finding. SmallModule supplies a module with its root, its child and
 * its reference. The tests add a twin declaration or more references to it.
 */
package laser.littlejil.eclipse.extensions.critics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.views.SmallModule;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StepReference;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.junit.Test;

/**
 * The step and reference critics over a project's modules, through their own entry, as
 * CriticManager calls them. CriticManager itself takes the modules from the workspace.
 */
public class CriticsTest {

	@Test
	public void stepSharingANameWithAnotherDeclarationIsAnError() throws Exception {
		SmallModule m = new SmallModule();
		StepDeclaration twin = m.f.createNewStepDeclaration();
		twin.setStepName("Child");
		// The twin is a second fragment named Child, sharing a name with the module's child step.
		m.module.addProcessFragment(twin);
		List<Module> path = Arrays.<Module> asList(m.module);
		DuplicateNamesCritic critic = new DuplicateNamesCritic();

		// Both sides of the clash get the error, not just one of them.
		for (StepDeclaration step : Arrays.asList(m.child, twin)) {
			Feedback feedback = critic.critique(step, path);
			assertEquals(Feedback.Severity.ERROR, feedback.getLevel());
			assertEquals("Step Declaration has the same name as another Declaration", feedback.getMessage());
		}
		// The root's name clashes with nothing, so there is no feedback.
		assertNull(critic.critique(m.root, path));
	}

	@Test
	public void referenceResolvingToNoStepIsAWarning() throws Exception {
		SmallModule m = new SmallModule();
		// local targets the module's own child, and imported targets Other, which the second
		// module exports.
		StepReference local = reference(m, "Child");
		StepReference imported = reference(m, "Other");
		SmallModule other = new SmallModule();
		other.root.setStepName("Other");
		// Other is exported and both modules are on the path, so imported resolves across modules.
		other.module.addExportedProcessFragment("Other");
		List<Module> path = Arrays.<Module> asList(m.module, other.module);
		UnresolvedReferenceCritic critic = new UnresolvedReferenceCritic();

		// SmallModule's own reference resolves to nothing on this path, which gives the warning.
		Feedback feedback = critic.critique(m.ref, path);
		assertEquals(Feedback.Severity.WARNING, feedback.getLevel());
		assertEquals("Cannot resolve reference name to a step", feedback.getMessage());
		assertNull(critic.critique(local, path));
		assertNull(critic.critique(imported, path));
	}

	/** A reference to the name, as a substep of the module's root. */
	private StepReference reference(SmallModule m, String name) throws Exception {
		StepReference ref = m.f.createNewStepReference();
		ref.setTargetStepName(name);
		SubstepConnector substep = m.f.createNewSubstepConnector();
		substep.setTarget(ref);
		// Hung under the root, so the reference sits in the module like any other substep.
		m.root.addSubstep(substep);
		return ref;
	}
}
