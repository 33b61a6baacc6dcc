/*
 * Suggests the names of named step declarations among one module's process fragments, in the order
 * the module lists them.
 */
package laser.littlejil.eclipse.proposalproviders;

import java.util.ArrayList;

import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

public class FragmentProposalProvider implements IContentProposalProvider{

	Module m;
	
	public FragmentProposalProvider(Module m) {
		this.m = m;
	}
	
	/**
	 * Only StepDeclaration fragments with a name are offered. Unlike the name and resource
	 * providers, the prefix match here is case-sensitive.
	 */
	public IContentProposal[] getProposals(String contents,
			int position) {
		ArrayList<SimpleProposal> proposals = new ArrayList<SimpleProposal>();
		// Fragments that are not StepDeclarations are passed over, since the name is read from the
		// declaration.
		for(Step s : m.getProcessFragments()) {
			if(s instanceof StepDeclaration) {
				StepDeclaration decl = (StepDeclaration)s;
				if(decl.getStepName() != null && decl.getStepName().startsWith(contents))
					proposals.add(new SimpleProposal(decl.getStepName()));
			}
		}
			
		// The method returns a SimpleProposal array although it declares IContentProposal[]. Java
		// allows this because arrays are covariant.
		return proposals.toArray(new SimpleProposal[0]);
	}

}
