/*
 * Supplies property-sheet sources for editor selections. When an edit part's model is Locatable,
 * the result combines the standard source for its structural counterpart with the spatial model.
 * Anything else goes to the standard provider unchanged.
 */
package laser.littlejil.eclipse.editor;

import laser.littlejil.eclipse.propertysources.SpatialPropertySource;
import laser.littlejil.eclipse.propertysources.StandardPropertySourceProvider;
import laser.lj.ast.ASTNode;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.gef.EditPart;
import org.eclipse.ui.views.properties.IPropertySource;

public class SpatialEditorPropertySourceProvider extends StandardPropertySourceProvider {

	@Override
	public IPropertySource getPropertySource(Object object) {

		if (object instanceof EditPart) {
			EditPart part = (EditPart) object;
			if (part.getModel() instanceof Locatable) {
				StructureNode stnode;
				try {
					stnode = FactoryFactory.createASTNodeAdapterFactory()
							.wrapAsStructureNode(
									(ASTNode) part.getModel());

				} catch (Exception e) {
					// Any failure to wrap, including a model that is not an ASTNode, leaves the
					// structural node null; null is then passed to the superclass lookup and the
					// spatial source is built anyway.
					stnode = null;
				}
				return new SpatialPropertySource(super
						.getPropertySource(stnode),
						(Locatable) part.getModel());
			} else {
				return super.getPropertySource(part.getModel());
			}
		} else {
			return super.getPropertySource(object);
		}
	}
}
