// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

/**
 * A cardinality value being built (set it on a connector with setCardinality).
 */
public interface Cardinality extends laser.lj.ast.structure.Cardinality {

	void setLowerBound(int lower);

	void setUpperBound(int upper);

	void setParameterName(String name);

	void setPredicateExpression(String expression);
}
