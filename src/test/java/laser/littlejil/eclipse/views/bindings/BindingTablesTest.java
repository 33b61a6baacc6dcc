package laser.littlejil.eclipse.views.bindings;

import static org.junit.Assert.assertEquals;

import laser.littlejil.eclipse.views.SmallModule;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The Bindings view's two tables let go of the model when their input changes or they go. */
public class BindingTablesTest {

	/** The connector list, given the selection itself, detaches from the step as it is disposed. */
	@Test
	public void connectorListFedASelectionDetachesOnDispose() throws Exception {
		SmallModule s = new SmallModule();
		Shell shell = new Shell(Display.getDefault());
		ConnectorListViewer viewer = new ConnectorListViewer(shell);
		viewer.setInput(new StructuredSelection(s.child));
		assertEquals(3, viewer.getTable().getItemCount());
		shell.dispose();
		// a listener left on the step would refresh the disposed table here
		s.child.addHandler(s.f.createNewHandlerConnector());
	}

	/** The bindings table shown a step, or a connector's placeholder row, detaches from it. */
	@Test
	public void bindingsTableDetachesFromAnyInput() throws Exception {
		SmallModule s = new SmallModule();
		Shell shell = new Shell(Display.getDefault());
		BindingsViewer viewer = new BindingsViewer(shell);
		viewer.setInput(s.root);
		viewer.setInput(new ConnectorPlaceholder(ConnectorPlaceholder.RelationType.PRE, s.prerequisite));
		assertEquals(1, viewer.getTable().getItemCount());
		viewer.setInput(null);
		shell.dispose();
		s.root.addHandler(s.f.createNewHandlerConnector());
		s.prerequisite.addBinding(s.f.createNewScopeBinding());
	}
}
