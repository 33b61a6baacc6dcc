/*
 * Proposes the names of a step's non-channel interface declarations whose names start with the
 * typed text, ignoring case. The step comes from setDecl, and until it is set no proposals are
 * returned.
 */
package laser.littlejil.eclipse.proposalproviders;

import java.util.LinkedList;

import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

public class BindingInterfaceDeclProposalProvider implements
		IContentProposalProvider {

	protected StepDeclaration decl = null;
	
	public IContentProposal[] getProposals(
			String contents, int position) {
		
		LinkedList<IContentProposal> proposals = new LinkedList<IContentProposal>(); 
				
		if(decl!=null) {
			for(InterfaceDeclaration id : decl.getDeclarations()) {
				// Channels are skipped, as are declarations with a null or empty name. For
				// example, typing "in" matches "Input" but not "output", and the position is
				// passed on so the proposal can trim the typed part.
				if(!id.getDeclarationKind().equals(InterfaceDeclaration.DeclarationKind.CHANNEL))
					if(id.getName()!=null && !id.getName().equals("")) {
						if(id.getName().toLowerCase().startsWith(contents.toLowerCase()))
							proposals.add(new InterfaceDeclProposal(id, position));
					}
			}
		} 
		return proposals.toArray(new IContentProposal[0]);
	}
	
	public void setDecl(StepDeclaration decl) {
		this.decl = decl;
	}

}
