/*
 * Labels interface declaration proposals by unwrapping each InterfaceDeclProposal to its
 * declaration and reusing the interface table's label provider.
 */
package laser.littlejil.eclipse.proposalproviders;

import laser.littlejil.eclipse.views.interfaceeditor.InterfaceTableLabelProvider;
import laser.lj.ast.structure.InterfaceDeclaration;

import org.eclipse.swt.graphics.Image;

public class InterfaceDeclProposalLabelProvider extends InterfaceTableLabelProvider {

	@Override
	public Image getImage(Object element) {
		// Unwrapping lets the superclass pick the image it uses for the underlying declaration.
		if(element instanceof InterfaceDeclProposal)
			element = ((InterfaceDeclProposal) element).getInterfaceDeclaration();
		return super.getImage(element);
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if(element instanceof InterfaceDeclProposal)
			element = ((InterfaceDeclProposal) element).getInterfaceDeclaration();
		// For a declaration, every column shows just its name, with null shown as empty. Other
		// elements fall through to the superclass.
		if(element instanceof InterfaceDeclaration) {
			String name = ((InterfaceDeclaration)element).getName();
				return (name==null?"":name);
		}
		return super.getColumnText(element, columnIndex);
	}

	
}
