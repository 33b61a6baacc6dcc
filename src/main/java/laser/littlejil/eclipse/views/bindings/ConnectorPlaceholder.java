/*
 * Wraps a connector and the relation it has to the shown step (parent, pre, post or new) so that
 * one table row can stand for it, or for an empty slot when the connector is null.
 */
package laser.littlejil.eclipse.views.bindings;

import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.SimpleRequisiteConnector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

public class ConnectorPlaceholder
{
	public enum RelationType {PARENT, PRE, POST, NEWCON};
	public RelationType mtype;
	public Connector connector;
	public ConnectorPlaceholder(RelationType type, Connector c)
	{
		mtype = type;
		connector = c;
	}
	/**
	 * Picks the row text: "Unconnected" for no connector, the source step name for a parent link,
	 * the predicate for a simple requisite, otherwise the target's step name.
	 */
	public String toString()
	{
		if(connector == null)
			return "Unconnected";
		if(mtype == RelationType.PARENT)
		{
			return connector.getSource().getStepName();
		}
		if(connector instanceof SimpleRequisiteConnector)
		{
			return ((SimpleRequisiteConnector)connector).getPredicateExpression();
		}
		Step target = connector.getTarget();
		if(target instanceof StepReference)
		{
			return ((StepReference)target).getTargetStepName();						
		} else {			
			return ((StepDeclaration)target).getStepName();
		}
	}
}
