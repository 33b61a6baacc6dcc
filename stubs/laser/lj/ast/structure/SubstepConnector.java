// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

/**
 * Connector to a substep.
 */
public interface SubstepConnector extends Connector {

	/** May be null (1..1). */
	Cardinality getCardinality();
}
