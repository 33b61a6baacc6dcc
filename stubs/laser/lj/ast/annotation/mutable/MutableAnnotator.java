// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.annotation.mutable;

import laser.lj.ast.annotation.Annotator;

/**
 * Write access to the annotations of a node. Values must be {@link java.io.Serializable} so the
 * module can be saved.
 */
public interface MutableAnnotator extends Annotator {

	/** Puts or replaces a value; fires an "annotations" ADD event with the value as target. */
	void putAnnotation(String key, Object value);

	/** Removes a value if present; fires an "annotations" REMOVE event with the old value as target. */
	void removeAnnotation(String key);
}
