/*
 * Proposes process-fragment names exported by the project's modules other than the given one. A
 * TreeSet gathers them, so each name appears once and proposals come out sorted. The prefix match
 * is case-sensitive.
 */
package laser.littlejil.eclipse.proposalproviders;

import java.util.ArrayList;
import java.util.TreeSet;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.project.LittleJilProject;
import laser.lj.ast.structure.Module;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

public class OtherModulesExportsProopsalProvider  implements IContentProposalProvider{

	Module m;
	
	public OtherModulesExportsProopsalProvider(Module m) {
		this.m = m;
	}
	
	public IContentProposal[] getProposals(String contents,
			int position) {
		TreeSet<String> exportNames = new TreeSet<String>();
		LittleJilProject project = LJUtils.getLJProjectForModule(m);
		for(Module mod : project.getModules())
			if(!mod.equals(m))
				exportNames.addAll(mod.getExportedProcessFragments());
		
		ArrayList<SimpleProposal> proposals = new ArrayList<SimpleProposal>();
		for(String expName : exportNames)
			if(expName.startsWith(contents))
				proposals.add(new SimpleProposal(expName));
		return proposals.toArray(new SimpleProposal[0]);
	}

}
