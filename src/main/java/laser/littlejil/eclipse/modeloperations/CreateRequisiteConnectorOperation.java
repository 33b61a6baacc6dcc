package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.ast.structure.mutable.SimpleRequisiteConnector;
import laser.lj.ast.structure.mutable.StepReference;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Sets (or, with a null requisite, clears) the prerequisite or postrequisite of a step. The
 * static methods build the requisites to set.
 */
public class CreateRequisiteConnectorOperation extends SetPropertyOperation<RequisiteConnector> {

	public enum RequisitePosition {
		PRE, POST
	}

	public static final RequisitePosition PRE = RequisitePosition.PRE;
	public static final RequisitePosition POST = RequisitePosition.POST;

	private StepDeclaration decl;
	private RequisitePosition position;

	public CreateRequisiteConnectorOperation(StepDeclaration decl, RequisitePosition position, RequisiteConnector requisite) {
		super("Set Requisite", requisite);
		this.decl = decl;
		this.position = position;
	}

	/**
	 * A requisite that evaluates a predicate and throws an exception of the named type when it fails.
	 */
	public static RequisiteConnector createSimpleRequisite(String predicateExpression, String exceptionTypeName) {
		SimpleRequisiteConnector req = FactoryFactory.createStructureFactory().createNewSimpleRequisiteConnector();
		req.setPredicateExpression(predicateExpression);
		req.setExceptionTemplate(new AggregateInstanceDescriptor(exceptionTypeName));
		return req;
	}

	/**
	 * A requisite that runs the named step.
	 */
	public static RequisiteConnector createRequisite(String stepName) {
		laser.lj.ast.structure.mutable.RequisiteConnector req = FactoryFactory.createStructureFactory().createNewRequisiteConnector();
		StepReference ref = FactoryFactory.createStructureFactory().createNewStepReference();
		ref.setTargetStepName(stepName);
		try {
			req.setTarget(ref);
		} catch (MultipleParentException e) {
			throw new IllegalStateException(e);
		}
		return req;
	}

	/**
	 * No requisite: the operation clears it.
	 */
	public static RequisiteConnector createNullRequisite() {
		return null;
	}

	protected RequisiteConnector get() {
		return position == PRE ? decl.getPrerequisite() : decl.getPostrequisite();
	}

	protected void set(RequisiteConnector value) throws Exception {
		laser.lj.ast.structure.mutable.StepDeclaration step = (laser.lj.ast.structure.mutable.StepDeclaration) decl;
		if (position == PRE)
			step.setPrerequisite(value);
		else
			step.setPostrequisite(value);
	}
}
