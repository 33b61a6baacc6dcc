/*
 * Checks that the requisite connector content provider lists the fixture prerequisite's single
 * binding as its only row.
 */
package laser.littlejil.eclipse.views.components;

import static org.junit.Assert.assertArrayEquals;

import laser.littlejil.eclipse.views.SmallModule;

import org.junit.Test;

public class RequisiteConnectorContentProviderTest {

	/** A requisite connector shows its bindings. */
	@Test
	public void rowsOfARequisite() throws Exception {
		SmallModule s = new SmallModule();
		assertArrayEquals(new Object[] { s.preBinding }, new RequisiteConnectorContentProvider().getElements(s.prerequisite));
	}
}
