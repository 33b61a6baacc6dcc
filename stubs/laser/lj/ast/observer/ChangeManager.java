// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.observer;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import laser.lj.ast.ASTNode;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.structure.ChangeEvent;

/**
 * Holds the listener registrations of all nodes and delivers the nodes' events synchronously.
 * An event goes to the listeners of its source and to the deep listeners of the source's
 * ancestors; the structure and spatial facets of a module count as one ancestor.
 */
public final class ChangeManager {

	private static final ChangeManager INSTANCE = new ChangeManager();

	/** node -> (listener -> deep) */
	private final Map<ASTNode, Map<ChangeListener, Boolean>> registrations = new IdentityHashMap<ASTNode, Map<ChangeListener, Boolean>>();

	private ChangeManager() {
	}

	public static ChangeManager getChangeManager() {
		return INSTANCE;
	}

	public void addChangeListener(ASTNode node, ChangeListener listener) {
		addChangeListener(node, listener, false);
	}

	/** With {@code deep}, the listener also hears the events of every descendant of the node. */
	public synchronized void addChangeListener(ASTNode node, ChangeListener listener, boolean deep) {
		if (node == null)
			return;
		Map<ChangeListener, Boolean> listeners = registrations.get(node);
		if (listeners == null) {
			listeners = new LinkedHashMap<ChangeListener, Boolean>();
			registrations.put(node, listeners);
		}
		listeners.put(listener, deep || Boolean.TRUE.equals(listeners.get(listener)));
	}

	/** Removes the registration of the listener on the node, shallow or deep; no-op if none. */
	public synchronized void removeChangeListener(ASTNode node, ChangeListener listener) {
		Map<ChangeListener, Boolean> listeners = registrations.get(node);
		if (listeners != null) {
			listeners.remove(listener);
			if (listeners.isEmpty())
				registrations.remove(node);
		}
	}

	/**
	 * Delivers an event of the library's nodes; listeners may (un)register while notified, and
	 * other threads (the platform's decorators) may (un)register meanwhile.
	 */
	public void fire(ChangeEvent event) {
		for (ChangeListener l : targets(event))
			l.changed(event);
	}

	private synchronized Set<ChangeListener> targets(ChangeEvent event) {
		Set<ChangeListener> targets = new LinkedHashSet<ChangeListener>();
		ASTNode node = (ASTNode) event.getSource();
		collect(node, false, targets);
		ASTNode top = node;
		for (ASTNode n = node.getParentNode(); n != null; n = n.getParentNode()) {
			collect(n, true, targets);
			top = n;
		}
		try {
			if (top instanceof laser.lj.ast.structure.Module)
				collect(FactoryFactory.createASTNodeAdapterFactory().wrapAsSpatialNode(top), true, targets);
			else if (top instanceof laser.lj.ast.spatial.Module)
				collect(FactoryFactory.createASTNodeAdapterFactory().wrapAsStructureNode(top), true, targets);
		} catch (NoSuchAdapterForNodeException e) {
			throw new IllegalStateException(e);
		}
		return targets;
	}

	private void collect(ASTNode node, boolean deepOnly, Set<ChangeListener> targets) {
		Map<ChangeListener, Boolean> listeners = registrations.get(node);
		if (listeners != null)
			for (Map.Entry<ChangeListener, Boolean> e : listeners.entrySet())
				if (!deepOnly || e.getValue())
					targets.add(e.getKey());
	}
}
