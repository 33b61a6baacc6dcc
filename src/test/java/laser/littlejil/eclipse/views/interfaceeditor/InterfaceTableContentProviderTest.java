/*
 * Checks the interface table's rows: a step gives one row for each declaration plus one for each
 * aborter, and a module gives none.
 */
package laser.littlejil.eclipse.views.interfaceeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.views.SmallModule;

import org.junit.Test;

public class InterfaceTableContentProviderTest {

	/** A step shows its declarations and its aborters; anything else no rows. */
	@Test
	public void rowsOfAStep() throws Exception {
		SmallModule s = new SmallModule();
		InterfaceTableContentProvider p = new InterfaceTableContentProvider();
		List<Object> rows = Arrays.asList(p.getElements(s.root));
		// Three rows: the parameter, the resource, and one row for the "Stop" aborter.
		assertEquals(3, rows.size());
		assertTrue(rows.contains(s.param) && rows.contains(s.resource));
		// The aborter row is an AborterWrapper, not the descriptor, so it is picked out by type
		// and checked through getDesc.
		for (Object row : rows)
			if (row instanceof AborterWrapper)
				assertEquals(s.aborter, ((AborterWrapper)row).getDesc());
		assertEquals(0, p.getElements(s.module).length);
	}
}
