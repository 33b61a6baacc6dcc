/*
 * Labels connector list rows in two columns: the first names the relation kind of a placeholder or
 * connector, and the second names the step it leads to.
 */
package laser.littlejil.eclipse.views.bindings;

import laser.littlejil.eclipse.views.bindings.ConnectorPlaceholder.RelationType;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Pulls names of elements at appropriate positions/indices
 * 
 */
public class ConnectorListLabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex){
		// Placeholders are named by relation type, with NEWCON as a prompt row. Connectors are
		// named by class, with handler checked before reaction and any other connector counting as
		// a substep.
		if (columnIndex==0){ //type column
			if (element instanceof ConnectorPlaceholder){
				ConnectorPlaceholder ph=(ConnectorPlaceholder)element;
				if (ph.mtype==RelationType.NEWCON){
					return "New connector...";
				} else if (ph.mtype == RelationType.PARENT) {
					return "Parent";
				} else if (ph.mtype == RelationType.PRE) {
					return "Pre-Requisite";
				} else if (ph.mtype == RelationType.POST) {
					return "Post-Requisite";
				} 
			}
			if (element instanceof Connector){
				if (element instanceof HandlerConnector){
					return "Handler";
				} else if (element instanceof ReactionConnector){
					return "Reaction";
				} else{ 
					return "Substep";
				}
			}			
		}
		// A NEWCON placeholder has no target text, and other placeholders use their toString. A
		// connector without a target reads Simple Handler for a handler connector and Unconnected
		// otherwise; a StepDeclaration target gives its step name.
		if (columnIndex==1){ //targets column 
			if (element instanceof ConnectorPlaceholder){
				ConnectorPlaceholder ph=(ConnectorPlaceholder)element;
				if (ph.mtype==RelationType.NEWCON){
					return null;
				}
				return ph.toString();
			} 
			if (element instanceof Connector){
				Connector conn=(Connector)element;
				if (conn.getTarget()==null){
					if (conn instanceof HandlerConnector){
						return "Simple Handler";
					}
					return "Unconnected";
				}
				else if (conn.getTarget() instanceof StepDeclaration){
					return ((StepDeclaration)conn.getTarget()).getStepName();
				} else if (conn.getTarget() instanceof StepReference){
				} return ((StepReference)conn.getTarget()).getTargetStepName();
			}
		}
		// Columns other than 0 and 1, and elements of other types, get no text.
		return null;
	}

	/**
	 * No listeners are kept, so this provider never announces label changes itself.
	 */
	public void addListener(ILabelProviderListener listener) {

	}

	public void dispose() {

	}

	/**
	 * Only an update naming the target property makes the viewer relabel a row.
	 */
	public boolean isLabelProperty(Object element, String property) {
			if (property.equals("target"))
				return true;
			else
				return false;
	}

	public void removeListener(ILabelProviderListener listener) {

	}

}
