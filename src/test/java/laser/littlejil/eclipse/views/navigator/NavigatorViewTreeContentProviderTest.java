/*
 * Checks the navigator tree's content provider on the fixture module. A module gives four
 * containers in a fixed order, and each container and step gives its own rows. Placeholder rows
 * are built anew on each call, so the tests rely on them comparing equal by value.
 */
package laser.littlejil.eclipse.views.navigator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import laser.littlejil.eclipse.placeholders.ModuleItemContainer;
import laser.littlejil.eclipse.placeholders.SimpleHandlerSurrogate;
import laser.littlejil.eclipse.placeholders.StepName;
import laser.littlejil.eclipse.views.SmallModule;

import org.junit.Test;

public class NavigatorViewTreeContentProviderTest {

	/** A module shows its four containers, and each container and step its rows. */
	@Test
	public void treeRowsOfAModule() throws Exception {
		SmallModule s = new SmallModule();
		NavigatorViewTreeContentProvider p = new NavigatorViewTreeContentProvider();
		Object[] conts = p.getChildren(s.module);
		// The order is diagrams, process fragments, exported names, imported names. Tests
		// elsewhere index the containers by these positions.
		assertEquals(4, conts.length);
		assertArrayEquals(new Object[] { s.diagram }, p.getChildren(conts[0]));
		assertArrayEquals(new Object[] { s.root }, p.getChildren(conts[1]));
		// The row is a new StepName made from the name and its container, so this passes only
		// because rows compare by value.
		assertArrayEquals(new Object[] { new StepName("Root", conts[2]) }, p.getChildren(conts[2]));
		assertArrayEquals(new Object[] { new StepName("Other", conts[3]) }, p.getChildren(conts[3]));
		assertEquals(ModuleItemContainer.Mode.IMPORTED_STEPS, ((ModuleItemContainer)conts[3]).getMode());
		// substep target, reaction target, then the target-less handler as a surrogate
		assertArrayEquals(new Object[] { s.child, s.ref, new SimpleHandlerSurrogate(s.handler) }, p.getChildren(s.root));
		// The root has connector children, while the child step has none.
		assertTrue(p.hasChildren(s.root));
		assertFalse(p.hasChildren(s.child));
	}

	/** Rebuilt placeholder rows equal the previous ones, so the tree keeps selection and expansion. */
	@Test
	public void rebuiltRowsAreEqual() throws Exception {
		SmallModule s = new SmallModule();
		NavigatorViewTreeContentProvider p = new NavigatorViewTreeContentProvider();
		Object exported = p.getChildren(s.module)[2];
		// Two calls give distinct row objects, and the arrays still compare equal element by
		// element.
		assertArrayEquals(p.getChildren(exported), p.getChildren(exported));
		// The handler surrogate is rebuilt on each call, yet both copies hash alike.
		assertEquals(p.getChildren(s.root)[2].hashCode(), p.getChildren(s.root)[2].hashCode());
		// The same name under different containers gives unequal rows, so exported and imported
		// rows with one name stay apart.
		assertFalse(new StepName("Root", exported).equals(new StepName("Root", p.getChildren(s.module)[3])));
	}
}
