// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial;

/**
 * A note on a diagram.
 */
public interface PostIt extends Locatable {

	String getText();
}
