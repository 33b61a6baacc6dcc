/*
 * Lists the channel declarations visible from a context step: those on the step itself and on each
 * step reached by following enclosing connectors to their source steps. The typed text is not used
 * for filtering, so every visible channel is offered, labelled with the name of the step that
 * declares it.
 */
package laser.littlejil.eclipse.proposalproviders;

import java.util.LinkedList;
import java.util.List;

import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

public class ChannelProposalProvider implements IContentProposalProvider {
	
	StepDeclaration context = null;

	public IContentProposal[] getProposals(String contents,
			int position) {
		List<IContentProposal> proposals = new LinkedList<IContentProposal>();
		// setContext must be called first, because addProposals reads the step's connector and
		// declarations directly.
		addProposals(this.context, proposals);
		return proposals.toArray(new IContentProposal[0]);
	}
	
	private void addProposals(StepDeclaration decl, List<IContentProposal> proposals) {
		// Recursing before the loop puts the outermost step's channels first and the context
		// step's own channels last.
		if(decl.getEnclosingConnector() != null)
			addProposals(decl.getEnclosingConnector().getSource(), proposals);
		for(InterfaceDeclaration id : decl.getDeclarations())
			if(InterfaceDeclaration.DeclarationKind.CHANNEL.equals(id.getDeclarationKind()))
				proposals.add(new SimpleProposal(id.getName(), "From " + decl.getStepName()));
	}
	
	public void setContext(StepDeclaration context) {
		this.context = context;
	}

}
