// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

/**
 * A requisite connector that can be edited.
 */
public interface RequisiteConnector extends laser.lj.ast.structure.RequisiteConnector, Connector {
}
