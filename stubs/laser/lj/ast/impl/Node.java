// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.impl;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import laser.lj.ast.ASTNode;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent.Action;
import laser.lj.ast.structure.mutable.MultipleParentException;

/**
 * Base of every structure and spatial node: parent link, annotations and event firing.
 * Equality is identity.
 */
abstract class Node implements ASTNode, MutableAnnotator, Serializable {

	private static final long serialVersionUID = 1L;

	Node parent;
	final LinkedHashMap<String, Object> annotations = new LinkedHashMap<String, Object>();

	public ASTNode getParentNode() {
		return parent;
	}

	public Map<String, Object> getAnnotations() {
		return Collections.unmodifiableMap(annotations);
	}

	public void putAnnotation(String key, Object value) {
		annotations.put(key, value);
		fire("annotations", Action.ADD, value);
	}

	public void removeAnnotation(String key) {
		if (annotations.containsKey(key))
			fire("annotations", Action.REMOVE, annotations.remove(key));
	}

	void fire(String property) {
		ChangeManager.getChangeManager().fire(new ChangeEvent(this, property));
	}

	void fire(String property, Action action, Object target) {
		ChangeManager.getChangeManager().fire(new CollectionChangeEvent(this, property, action, target));
	}

	/** Makes a detached node a child of this one. */
	void adopt(Node child) throws MultipleParentException {
		if (child.parent != null)
			throw new MultipleParentException(child + " already has a parent");
		for (Node n = this; n != null; n = n.parent)
			if (n == child)
				throw new IllegalArgumentException(child + " would become its own descendant");
		child.parent = this;
	}

	/** Inserts a detached child into one of this node's lists (index -1: at the end) and fires ADD. */
	<T> void add(List<T> list, int index, T child, String property) throws MultipleParentException {
		adopt((Node) child);
		list.add(index < 0 ? list.size() : index, child);
		fire(property, Action.ADD, child);
	}

	/** Removes and detaches a child from one of this node's lists and fires REMOVE; no-op if absent. */
	<T> void remove(List<T> list, T child, String property) {
		if (list.remove(child)) {
			((Node) child).parent = null;
			fire(property, Action.REMOVE, child);
		}
	}
}
