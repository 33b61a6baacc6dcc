/*
 * Groups interface table rows into categories: resources come first, then parameters, channels,
 * exceptions, messages and finally aborters. The JFace sorter compares categories before labels,
 * so rows within a group are ordered by their text.
 */
package laser.littlejil.eclipse.views.interfaceeditor;

import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;

import org.eclipse.jface.viewers.ViewerSorter;

public class InterfaceViewerSorter extends ViewerSorter {
	@Override
	public int category(Object element) {
		if(element instanceof InterfaceDeclaration) {
			InterfaceDeclaration decl = (InterfaceDeclaration)element;
			DeclarationKind kind = decl.getDeclarationKind();
			if(kind.equals(DeclarationKind.RESOURCE) || 
					kind.equals(DeclarationKind.RESOURCE_COLLECTION) ||
					kind.equals(DeclarationKind.RESOURCE_COLLECTION_ITERATOR)||
					kind.equals(DeclarationKind.RESOURCE_COLLECTION_USE)||
					kind.equals(DeclarationKind.RESOURCE_USE)) {
				return 0;
			}
			else if (kind.equals(DeclarationKind.LOCAL_PARAMETER) ||
					kind.equals(DeclarationKind.IN_PARAMETER) ||
					kind.equals(DeclarationKind.OUT_PARAMETER) ||
					kind.equals(DeclarationKind.IN_OUT_PARAMETER)) {
				return 1;
			}
			else if(kind.equals(DeclarationKind.CHANNEL)) {
				return 2;
			}
			else if (kind.equals(DeclarationKind.EXCEPTION)) {
				return 3;
			}
			else if (kind.equals(DeclarationKind.MESSAGE)) {
				return 4;
			}
		}
		// Any other element, and any declaration whose kind is not listed above, falls into
		// category 0 and is sorted among the resources.
		if(element instanceof AborterWrapper)
			return 5;
		// Not a clue what category it is...
		return 0;
	}

}
