/*
 * During paste, receives each pair of a clipboard node and its fresh duplicate. For step
 * declarations and step references it creates a matching spatial node and adds it to the
 * destination diagram. Locations come from Clipboard.recall, keyed by the clipboard node, which is
 * the same key GeometryRecorder stored under when the step was copied.
 */
package laser.littlejil.eclipse.editor.clipboard;

import laser.littlejil.eclipse.annotations.CopiedReferenceAnnotation;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;
import laser.lj.ast.structure.mutable.CopyVisitor;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.ast.structure.mutable.MutableStructureNode;

/**
 * Visits the newly created nodes in the copy. We replicate the structure
 * in the destination diagram, then use the clipboard to recall the
 * original node's geometry and update it in the destination, with a small
 * offset
 */
class GeometryPlayer implements CopyVisitor {	

	GeometryPlayer(Diagram diagram, Clipboard clipboard) {
		this.diagram = diagram;
		this.clipboard = clipboard;
	}

	public void visitCopy(MutableStructureNode original, MutableStructureNode copy) {		
		try {
			
			Locatable locatable;
			
			if (copy instanceof StepDeclaration) {
				locatable = factory.createNewStepDeclaration((StepDeclaration) copy);
			} else if (copy instanceof StepReference ) {
				locatable = factory.createNewStepReference((StepReference)copy);
				// Mark the copied reference
				MutableAnnotator annot = FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableAnnotator(copy);
				// This annotation is the flag that ClearCopyFlagAction looks for and removes.
				annot.putAnnotation( "visualjil.copy", new CopiedReferenceAnnotation() );
			} else {
				// Nodes of other kinds get no spatial node and no location.
				return;
			}

			Point where = clipboard.recall(original);
			((MutableLocatable)locatable).setLocation(new Point(where.getX() + OFFSET, where.getY() + OFFSET));
			diagram.addLocatable(locatable);
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (MultipleParentException e) {
			e.printStackTrace();
		} catch (NoSuchAdapterForNodeException e) {
			e.printStackTrace();
		}
	}

	private SpatialFactory factory = FactoryFactory.createSpatialFactory();
	private Diagram diagram;
	private Clipboard clipboard;
	private static int OFFSET = 5;
	
}
