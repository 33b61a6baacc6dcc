/*
 * Proposes the resource names available in a project's resource model, matching the typed text as
 * a prefix and ignoring case. The model is looked up through ResourceModelLoader on every request.
 * Each match becomes a private proposal that inserts the full name with no description.
 */
package laser.littlejil.eclipse.proposalproviders;

import java.util.ArrayList;

import laser.littlejil.eclipse.extensions.resourcemodel.ResourceModelLoader;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

public class ResourceQueryNameProposalProvider implements
		IContentProposalProvider {
	
	/**
	 * Inserts and labels the same full name, and unlike SimpleProposal it never carries a
	 * description.
	 */
	private class Proposal implements IContentProposal {
		String content;
		
		public Proposal(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}

		/**
		 * The caret goes after the inserted name, as with the other proposals.
		 */
		public int getCursorPosition() {
			return content.length();
		}

		public String getDescription() {
			return null;
		}

		public String getLabel() {
			return content;
		}
	}

	/**
	 * The project whose resource model is consulted; it is fixed at construction.
	 */
	IProject project;
	
	public ResourceQueryNameProposalProvider(IProject project) {
		this.project = project;
	}
	
	public IContentProposal[] getProposals(String contents,
			int position) {
		// Lowercased once, and each resource name is lowercased for the comparison, so "wo"
		// matches "Worker" while the proposal keeps the original case.
		String match = contents.toLowerCase();
		ArrayList<IContentProposal> proposals = new ArrayList<IContentProposal>();
		for(String resName : ResourceModelLoader.getProjectResourceModel(project).getAvailableResourceNames())
			if(resName.toLowerCase().startsWith(match))
				proposals.add(new Proposal(resName));
		return proposals.toArray(new IContentProposal[0]);
	}

}
