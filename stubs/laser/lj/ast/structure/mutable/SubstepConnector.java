// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

import laser.lj.ast.structure.Cardinality;

/**
 * A substep connector that can be edited.
 */
public interface SubstepConnector extends laser.lj.ast.structure.SubstepConnector, Connector {

	/** Fires "cardinality". */
	void setCardinality(Cardinality cardinality);
}
