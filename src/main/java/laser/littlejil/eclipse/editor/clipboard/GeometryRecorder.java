package laser.littlejil.eclipse.editor.clipboard;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.structure.mutable.CopyVisitor;
import laser.lj.ast.structure.mutable.MutableStructureNode;

/**
 * Visits each newly copied node that's part of the copied structure
 * and saves its location from the original node into the clipboard
 */
class GeometryRecorder implements CopyVisitor {
	
	GeometryRecorder(Diagram diagram, Clipboard clipboard) {
		this.diagram = diagram;
		this.clipboard = clipboard;		
	}

	public void visitCopy(MutableStructureNode original, MutableStructureNode copy) {
		try {
			
			// Reads the original node's shape from the source diagram, but stores the position
			// under the copied node, because paste looks positions up by the copied nodes.
			Locatable locatable = (Locatable) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableSpatialNode(original, diagram);
			clipboard.store(copy, locatable.getLocation());
			
		} catch( NoSuchAdapterForNodeException e ) {
			// Node doesn't have a graphical representation, just skip it
		}
	}

	private Diagram diagram;
	private Clipboard clipboard;

}
