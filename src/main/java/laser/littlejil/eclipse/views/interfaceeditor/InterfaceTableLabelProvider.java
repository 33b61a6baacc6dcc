/*
 * Supplies the text and icon for each row of the interface table. Declarations are labeled
 * according to their DeclarationKind, and aborter wrappers by their descriptor's object type.
 * Icons are looked up in the shared ImageManager registry by a key string chosen from the kind.
 * The column index is ignored, and getText forwards to the column-0 text, so callers that only use
 * the plain label-provider methods, such as the decorating wrapper and the dialog cell editor in
 * InterfaceView, see the same string.
 */
package laser.littlejil.eclipse.views.interfaceeditor;

import java.util.HashMap;

import laser.littlejil.eclipse.icons.ImageManager;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class InterfaceTableLabelProvider extends LabelProvider implements
		ITableLabelProvider {
	
	// This maps the declaration kinds to their accompanying image		
	HashMap<DeclarationKind, String> imagemap;

	public InterfaceTableLabelProvider() {
		super();
		// Keys are registry names, not display text; a kind left out of this map yields a null key
		// in getImage.
		imagemap = new HashMap<DeclarationKind, String>();
		imagemap.put(DeclarationKind.RESOURCE, "RESOURCE");
		imagemap.put(DeclarationKind.RESOURCE_USE, "RESOURCE_USE");
		imagemap.put(DeclarationKind.RESOURCE_COLLECTION, "RESOURCE_COLLECTION");
		imagemap.put(DeclarationKind.RESOURCE_COLLECTION_ITERATOR, "RESOURCE_COLLECTION_ITERATOR");
		imagemap.put(DeclarationKind.RESOURCE_COLLECTION_USE, "RESOURCE_COLLECTION_USE");
		imagemap.put(DeclarationKind.IN_PARAMETER, "IN_PARAMETER");
		imagemap.put(DeclarationKind.OUT_PARAMETER, "OUT_PARAMETER");
		imagemap.put(DeclarationKind.IN_OUT_PARAMETER, "IN_OUT_PARAMETER");
		imagemap.put(DeclarationKind.LOCAL_PARAMETER, "LOCAL_PARAMETER");
		imagemap.put(DeclarationKind.MESSAGE, "MESSAGE");
		imagemap.put(DeclarationKind.EXCEPTION, "EXCEPTION");
		imagemap.put(DeclarationKind.CHANNEL, "CHANNEL");
		
	}

	public Image getColumnImage(Object element, int columnIndex) {	
		return getImage(element);
	}

	
	@Override
	public Image getImage(Object element) {	
		if(element != null) {
			if(element instanceof InterfaceDeclaration) {
				InterfaceDeclaration decl = (InterfaceDeclaration)element;
				return ImageManager.getImageRegistry().get(imagemap.get(decl.getDeclarationKind()));
			}
			else if(element instanceof AborterWrapper)
				return ImageManager.getImageRegistry().get("ABORTER");
		}
		return null;
	}
	
	/**
	 * Parameters show name, type and an initializer marker; exceptions and messages show only the
	 * type; resource uses show only the name; resources, collections, iterators and channels show
	 * the name and, when a template exists, its type.
	 */
	public String getColumnText(Object element, int columnIndex) {
		if(element instanceof InterfaceDeclaration) {
			InterfaceDeclaration decl = (InterfaceDeclaration)element;
			if(decl.getDeclarationKind().equals(DeclarationKind.LOCAL_PARAMETER) ||
					decl.getDeclarationKind().equals(DeclarationKind.IN_PARAMETER) ||
					decl.getDeclarationKind().equals(DeclarationKind.OUT_PARAMETER) ||
					decl.getDeclarationKind().equals(DeclarationKind.IN_OUT_PARAMETER)) {
				// Example: an IN_PARAMETER named x whose template type is Foo with at least one
				// field gives "x : Foo = [...]"; with no name and no template it is just " : ".
				String label = (decl.getName() != null ? decl.getName() : "");
				label += " : ";
				if(decl.getTemplate() != null) {
					label += decl.getTemplate().getObjectType();
					// Making room for an initializer
					if(decl.getTemplate().fields().size() > 0)
						label += " = [...]";
				}
				return label;
			}
			// These use the template to get the label, but no name
			else if(decl.getDeclarationKind().equals(DeclarationKind.EXCEPTION) ||
					decl.getDeclarationKind().equals(DeclarationKind.MESSAGE)) {
				if(decl.getTemplate() != null)
					return decl.getTemplate().getObjectType();
				else
					return "Unspecified type";
				
			}
			// These only have a name
			else if(decl.getDeclarationKind().equals(DeclarationKind.RESOURCE_USE) ||
					decl.getDeclarationKind().equals(DeclarationKind.RESOURCE_COLLECTION_USE)) {
				// The name is returned as is, with no type part.
				return decl.getName();
			}
			// These use the template to get the label and have a name
			else if(decl.getDeclarationKind().equals(DeclarationKind.RESOURCE) ||
					decl.getDeclarationKind().equals(DeclarationKind.RESOURCE_COLLECTION) ||
					decl.getDeclarationKind().equals(DeclarationKind.RESOURCE_COLLECTION_ITERATOR)) {
				if (decl.getTemplate() != null)
					return decl.getName() + " : " + decl.getTemplate().getObjectType();
				else
					return decl.getName();
			}
			else if (decl.getDeclarationKind().equals(DeclarationKind.CHANNEL)) {
				if (decl.getTemplate() != null)
					return decl.getName() + " : " + decl.getTemplate().getObjectType();
				else
					return decl.getName();
			}
				
		}
		else if (element instanceof AborterWrapper) {
			AborterWrapper wrap = (AborterWrapper)element;
			AggregateInstanceDescriptor desc = wrap.getDesc();
			// Unlike the declaration branches, the descriptor is used without a null check, so
			// every wrapper must carry a descriptor.
			String label = desc.getObjectType();
			// Making room for an initializer
			if(desc.fields().size() > 0)
				label += " = [...]";
			return label;
		}
		// Reached for null, for elements of other types, and for declarations whose kind matches
		// none of the branches above.
		return "Missing info";
	}
	
	@Override
	public String getText(Object element) {	
		return getColumnText(element, 0);
	}

	public void dispose() {
		
	}
	
	/**
	 * Answering true means any property named in a viewer update causes the element's label and
	 * icon to be recomputed, which InterfaceView.changed relies on.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return true;
	}


}
