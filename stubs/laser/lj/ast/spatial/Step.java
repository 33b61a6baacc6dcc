// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial;

/**
 * The shape of a structure step on one diagram.
 */
public interface Step extends Locatable {

	laser.lj.ast.structure.Step getStructuralStep();
}
