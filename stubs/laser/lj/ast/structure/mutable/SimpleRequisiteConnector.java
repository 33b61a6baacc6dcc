// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * A simple requisite that can be edited.
 */
public interface SimpleRequisiteConnector extends laser.lj.ast.structure.SimpleRequisiteConnector, RequisiteConnector {

	/** Fires "predicateExpression". */
	void setPredicateExpression(String expression);

	/** Fires "exceptionTemplate". */
	void setExceptionTemplate(AggregateInstanceDescriptor exception);
}
