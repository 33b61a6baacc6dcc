/*
 * Checks which rows the bindings table's content provider yields for each kind of input. A substep
 * connector, or a prerequisite inside a PRE placeholder, gives its one binding. A POST placeholder
 * with no connector, and a step, give empty arrays.
 */
package laser.littlejil.eclipse.views.bindings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import laser.littlejil.eclipse.views.SmallModule;
import laser.littlejil.eclipse.views.bindings.ConnectorPlaceholder.RelationType;

import org.junit.Test;

public class BindingsContentProviderTest {

	/** A connector, plain or in its placeholder row, shows its bindings; other inputs none. */
	@Test
	public void rowsOfAConnector() throws Exception {
		SmallModule s = new SmallModule();
		BindingsContentProvider p = new BindingsContentProvider();
		assertArrayEquals(new Object[] { s.binding }, p.getElements(s.substep));
		assertArrayEquals(new Object[] { s.preBinding }, p.getElements(new ConnectorPlaceholder(RelationType.PRE, s.prerequisite)));
		// A placeholder holding null gives no rows rather than failing.
		assertEquals(0, p.getElements(new ConnectorPlaceholder(RelationType.POST, null)).length);
		assertEquals(0, p.getElements(s.root).length);
	}
}
