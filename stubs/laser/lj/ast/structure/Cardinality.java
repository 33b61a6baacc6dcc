// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

/**
 * How many times a substep runs: bounds plus an optional controlling parameter or predicate.
 */
public interface Cardinality {

	int getLowerBound();

	/** Integer.MAX_VALUE for unlimited. */
	int getUpperBound();

	String getParameterName();

	String getPredicateExpression();
}
