// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

/**
 * Pre- or post-requisite of a step; its target is the checking step.
 */
public interface RequisiteConnector extends Connector {
}
