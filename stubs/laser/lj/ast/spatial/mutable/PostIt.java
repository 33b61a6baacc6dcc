// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial.mutable;

/**
 * A note whose text can be changed.
 */
public interface PostIt extends laser.lj.ast.spatial.PostIt, MutableLocatable {

	/** Fires "text". */
	void setText(String text);
}
