// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial.mutable;

import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;

/**
 * A shape that can be moved.
 */
public interface MutableLocatable extends Locatable {

	/** Fires "location". */
	void setLocation(Point location);
}
