// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.annotation;

import java.util.Map;

/**
 * Read access to the annotations of a node.
 */
public interface Annotator {

	/** Read-only view of the annotations, by key. */
	Map<String, Object> getAnnotations();
}
