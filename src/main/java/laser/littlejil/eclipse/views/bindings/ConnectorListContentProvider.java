/*
 * Supplies the connector list's rows from its input: a single connector, or for a step a fixed set
 * of relation placeholders followed by the step's own connectors.
 */
package laser.littlejil.eclipse.views.bindings;

import java.util.ArrayList;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.views.bindings.ConnectorPlaceholder.RelationType;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ConnectorListContentProvider implements
		IStructuredContentProvider, ChangeListener {

	Viewer viewer;
	
	public ConnectorListContentProvider(Viewer viewer) {
		this.viewer=viewer;
	}

	public Object[] getElements(Object inputElement) {
		// Input that isn't already a structure node is first resolved from a selection element.
		// Anything resolving to neither a Connector nor a StepDeclaration, null included, gives an
		// empty list.
		if (inputElement instanceof StructureNode){
			//this is fine.
		} else {
			inputElement=LJUtils.getStructureNodeForSelection(inputElement);
		}
		if (inputElement instanceof Connector) {
			return new Object[] { inputElement };
		}
		if (inputElement instanceof StepDeclaration) {
			// parent, pre- and post-requisite placeholders first, then the step's connectors:
			StepDeclaration step = (StepDeclaration) inputElement;
			ArrayList<Object> conns = new ArrayList<Object>();
			// The first three elements are always the Parent, Pre and Post placeholders, holding
			// null when the step lacks that connector. For example, a step with no parent, a
			// prerequisite, two substeps and one handler gives six elements: Parent(null), Pre,
			// Post(null), both substeps, then the handler.
			if (step.getEnclosingConnector() == null)
				conns.add(new ConnectorPlaceholder(RelationType.PARENT, null));
			else
				conns.add(new ConnectorPlaceholder(RelationType.PARENT, step
						.getEnclosingConnector()));
			if (step.getPrerequisite() == null)
				conns.add(new ConnectorPlaceholder(RelationType.PRE, null));
			else
				conns.add(new ConnectorPlaceholder(RelationType.PRE, step
						.getPrerequisite()));
			if (step.getPostrequisite() == null)
				conns.add(new ConnectorPlaceholder(RelationType.POST, null));
			else
				conns.add(new ConnectorPlaceholder(RelationType.POST, step
						.getPostrequisite()));
			// New placeholder objects are built on every call.
			conns.addAll(step.getSubsteps());
			conns.addAll(step.getReactions());
			conns.addAll(step.getHandlers());
			return conns.toArray();
		}
		return new Object[0];
	}

	public void dispose() {

	}

	/**
	 * The table viewer rebuilds the list itself once the new input is set; refreshing here would
	 * relabel the old rows, whose connectors may already be detached.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}

	public void changed(LJEvent event) {

	}

}
