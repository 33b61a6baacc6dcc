/*
 * Draws SmallModule's root, child and reference steps at fixed points, copies the root, and
 * renames the original child. It then pastes twice into the same diagram. Each paste must be a
 * separate deep copy that keeps the names from copy time, is drawn 5 right and 5 down of the
 * originals, and carries a copy annotation on its reference.
 */
package laser.littlejil.eclipse.editor.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import laser.littlejil.eclipse.annotations.CopiedReferenceAnnotation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.views.SmallModule;
import laser.lj.ast.ASTNode;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

import org.junit.Test;

/**
 * Copying a step drawn on a diagram and pasting it, as CopyStepsAction and PasteStepsAction
 * call the clipboard.
 */
public class ClipboardTest {

	/**
	 * This one factory wraps nodes as mutable diagrams, as spatial nodes within a given diagram,
	 * and as annotators.
	 */
	private final ASTNodeAdapterFactory adapters = FactoryFactory.createASTNodeAdapterFactory();

	@Test
	public void pasteAddsADeepCopyDrawnOffsetWithItsReferencesFlagged() throws Exception {
		SmallModule m = new SmallModule();
		SpatialFactory spatial = FactoryFactory.createSpatialFactory();
		laser.lj.ast.spatial.Step root = draw(m, spatial.createNewStepDeclaration(m.root), 100, 40);
		draw(m, spatial.createNewStepDeclaration(m.child), 60, 120);
		draw(m, spatial.createNewStepReference(m.ref), 160, 120);

		// What CopyStepsAction does with the selected part's model.
		Clipboard.getInstance().copy(root);
		// The rename comes after the copy, yet each pasted child still reads "Child", so the
		// clipboard holds its own copy rather than the live step.
		m.child.setStepName("Renamed");
		// What PasteStepsAction does with its editor's diagram.
		Diagram dest = (Diagram) adapters.wrapAsMutableSpatialNode(m.diagram);
		Clipboard.getInstance().paste(dest);
		Clipboard.getInstance().paste(dest);

		// After pasting, the model lock must no longer be write-held.
		assertFalse(ModelManager.getLock().isWriteLocked());
		List<Step> fragments = m.module.getProcessFragments();
		// One original fragment plus two pastes gives three fragments, and subList(1, 3) holds the
		// two pasted roots.
		assertEquals(3, fragments.size());
		assertNotSame(fragments.get(1), fragments.get(2));
		for (Step pasted : fragments.subList(1, 3)) {
			StepDeclaration root2 = (StepDeclaration) pasted;
			assertEquals("Root", root2.getStepName());
			StepDeclaration child2 = (StepDeclaration) root2.getSubsteps().get(0).getTarget();
			StepReference ref2 = (StepReference) root2.getReactions().get(0).getTarget();
			assertNotSame(m.child, child2);
			assertEquals("Child", child2.getStepName());
			assertEquals("Ref", ref2.getTargetStepName());
			// Each step is offset by (5,5): root (100,40) becomes (105,45), child (60,120) becomes
			// (65,125), and ref (160,120) becomes (165,125).
			assertLocation(105, 45, root2, dest);
			assertLocation(65, 125, child2, dest);
			assertLocation(165, 125, ref2, dest);
			assertTrue(adapters.wrapAsAnnotator(ref2).getAnnotations().get("visualjil.copy") instanceof CopiedReferenceAnnotation);
		}
		// Only the copies are flagged; the original reference carries no "visualjil.copy"
		// annotation.
		assertFalse(adapters.wrapAsAnnotator(m.ref).getAnnotations().containsKey("visualjil.copy"));
		// Three drawn originals plus three shapes per paste times two pastes gives 9 locatables.
		assertEquals(9, dest.getLocatables().size());
	}

	/**
	 * Sets the location before adding the shape to the diagram, and returns the shape with the
	 * type it was passed.
	 */
	private <L extends Locatable> L draw(SmallModule m, L shape, int x, int y) throws Exception {
		((MutableLocatable) shape).setLocation(new Point(x, y));
		((Diagram) m.diagram).addLocatable(shape);
		return shape;
	}

	/**
	 * Compares "x,y" as a single string, so a failure shows both coordinates at once.
	 */
	private void assertLocation(int x, int y, ASTNode step, Diagram diagram) throws Exception {
		Point p = ((Locatable) adapters.wrapAsSpatialNode(step, diagram)).getLocation();
		assertEquals(x + "," + y, p.getX() + "," + p.getY());
	}
}
