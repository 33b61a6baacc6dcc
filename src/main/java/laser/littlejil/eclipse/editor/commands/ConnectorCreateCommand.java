/*
 * Turns a drag between a source step declaration and a target step into a substep, handler or
 * reaction connector, picking the operation from the connector class given to the constructor. The
 * target and the substep ordering arrive through setters after construction, so the operation is
 * built only inside execute and then run by the inherited VJOpCommand path. Any exception raised
 * while building or running it is shown in an error dialog rather than propagated.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.CreateHandlerConnectorOperation;
import laser.littlejil.eclipse.modeloperations.CreateReactionConnectorOperation;
import laser.littlejil.eclipse.modeloperations.CreateSubstepConnectorOperation;
import laser.littlejil.eclipse.modeloperations.ISpatialStepOrderingProvider;
import laser.littlejil.eclipse.modeloperations.LJModelOperation;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.spatial.StepReference;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.eclipse.jface.dialogs.MessageDialog;

public class ConnectorCreateCommand extends VJOpCommand {

	LJModelOperation op = null;
	StepDeclaration source = null;
	Class connectortype = null;
	Step target = null; 
	/**
	 * Supplies the insertion index for a new substep; it must be set before execute when the
	 * connector class is SubstepConnector.
	 */
	ISpatialStepOrderingProvider ordering;


	public ConnectorCreateCommand(StepDeclaration source, java.lang.Class connectortype) {
		this.source = source;
		this.connectortype = connectortype;
	}
	public StepDeclaration getSource() {
		return source;
	}
	public void setOrdering(ISpatialStepOrderingProvider ordering) {
		this.ordering = ordering;
	}
	public Locatable getTarget() {
		return target;
	}
	public void setTarget(Step target) {
		this.target = target;
	}
	
	/**
	 * This check does not consult the operation, because the operation does not exist until
	 * execute runs.
	 */
	@Override
	public boolean canExecute() {
		// Rejects a missing end, a step linked to itself, and any target that is neither a
		// declaration nor a reference.
		if (source != null && target != null && source != target &&
				(target instanceof StepDeclaration || target instanceof StepReference)) {
			// leaf steps cannot have outgoing connectors
			if (source.getStructuralStepDeclaration().getStepKind() == laser.lj.ast.structure.StepDeclaration.StepKind.LEAF) {
				return false;
			}
			return true;
		}
		return false; 

	}
	
	public void execute() {
		try {
			
			ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
			// The connector operations work on structure nodes, so the spatial target is wrapped
			// first.
			laser.lj.ast.structure.Step targetst = (laser.lj.ast.structure.Step)facfac.wrapAsStructureNode(target);

			if (connectortype.equals(SubstepConnector.class)) {
				// Only substep connectors take a position, which comes from the ordering
				// provider's index for the target.
				this.setOperation(new CreateSubstepConnectorOperation(source.getStructuralStepDeclaration(), targetst, ordering.indexOfNewStep(target)));
			} 
			if (connectortype.equals(HandlerConnector.class)) {
				this.setOperation(new CreateHandlerConnectorOperation(source.getStructuralStepDeclaration(), targetst));
			} 
			if (connectortype.equals(ReactionConnector.class)) {
				this.setOperation(new CreateReactionConnectorOperation(source.getStructuralStepDeclaration(), targetst));
			} 
			// This runs whichever operation was set above.
			super.execute();
		} catch (Exception e) {
			MessageDialog.openError(null, "Unable to create connector.", e.getMessage());
		}
	}

}
