package laser.littlejil.eclipse.views.bindings;

import laser.lj.ast.structure.Connector;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Rows of the bindings table: the bindings of the input connector, given directly or inside a
 * ConnectorPlaceholder. Any other input has no rows. The viewer does its own refreshing.
 */
public class BindingsContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof ConnectorPlaceholder)
			inputElement = ((ConnectorPlaceholder)inputElement).connector;
		if (inputElement instanceof Connector)
			return ((Connector)inputElement).getBindings().toArray();
		return new Object[0];
	}

	public void dispose() {

	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}

}
