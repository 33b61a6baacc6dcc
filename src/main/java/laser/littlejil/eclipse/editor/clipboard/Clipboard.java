/*
 * Holds one copied step subtree for the whole editor in a singleton that is created on first use.
 * copy deep-copies the structural step behind a diagram step. Through GeometryRecorder it also
 * stores each copied node's location, keyed by the copied node. paste copies that stored copy
 * again and adds it to the destination module as a process fragment. GeometryPlayer then places
 * the new nodes in the destination diagram using the remembered locations.
 */
package laser.littlejil.eclipse.editor.clipboard;

import java.util.HashMap;
import java.util.Map;

import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.spatial.StepReference;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.ast.structure.mutable.MutableStructureNode;

public class Clipboard {

	private Clipboard() {
		// private constructor to enforce singleton pattern
	}

	public static synchronized Clipboard getInstance() {
		if (instance == null) {
			instance = new Clipboard();
		}

		return instance;
	}

	public void copy(Step root) {
		// Clearing first drops the geometry of any earlier copy, so if this copy fails, the
		// clipboard is left empty.
		clear();
		laser.lj.ast.structure.Step step;
		if (root instanceof StepDeclaration) {
			step = ((StepDeclaration) root).getStructuralStepDeclaration();
		} else {
			// Any root that is not a StepDeclaration is treated as a StepReference.
			step = ((StepReference)root).getStructuralStepReference();
		}
		try {
			MutableStructureNode node = FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(step);
			copy = node.copy();
			node.visitCopy(copy, new GeometryRecorder(root.getEnclosingDiagram(), this));

		} catch (NoSuchAdapterForNodeException e) {
			throw new RuntimeException( e );
		}
	}

	public void paste(Diagram dest) {
		ModelManager.getLock().writeLock().lock();
		try {
			Module module = (Module) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(dest.getEnclosingModule());
			// Copying the stored copy again leaves the clipboard unchanged, so one copy can be
			// pasted any number of times.
			MutableStructureNode dup = copy.copy();
			module.addProcessFragment((laser.lj.ast.structure.Step) dup);
			copy.visitCopy(dup, new GeometryPlayer(dest, this));
		} catch (NoSuchAdapterForNodeException e) {
			throw new RuntimeException( e );
		} catch (IllegalArgumentException e) {
			throw new RuntimeException( e );
		} catch (MultipleParentException e) {
			throw new RuntimeException( e );
		} finally {
			ModelManager.getLock().writeLock().unlock();
		}		
	}
	
	public boolean isEmpty() {
		if (copy == null) {
			return true;
		} else {
			return false;
		}
	}

	private void clear() {		
		geometry = new HashMap<MutableStructureNode, Point>();
		copy = null;
	}

	void store(MutableStructureNode node, Point point) {		
		geometry.put(node, point);		
	}

	Point recall(MutableStructureNode node) {
		return geometry.get(node);
	}

	private MutableStructureNode copy;
	private Map<MutableStructureNode, Point> geometry;
	private static Clipboard instance;
}
