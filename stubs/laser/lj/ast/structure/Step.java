// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

/**
 * A step: a declaration or a reference to one.
 */
public interface Step extends StructureNode {

	/** The connector whose target this step is; null for a process fragment or a detached step. */
	Connector getEnclosingConnector();
}
