// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * A requisite given by a predicate expression and the exception thrown when it fails.
 */
public interface SimpleRequisiteConnector extends RequisiteConnector {

	String getPredicateExpression();

	AggregateInstanceDescriptor getExceptionTemplate();
}
