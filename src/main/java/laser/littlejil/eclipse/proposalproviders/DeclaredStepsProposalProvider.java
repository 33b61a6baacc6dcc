/*
 * Offers step names whose start matches the typed text, ignoring case. Names come from the
 * NameMonitor behind a service handle, optionally followed by the step names imported into that
 * monitor's module. Nothing removes duplicates, so a name in both lists is proposed twice.
 */
package laser.littlejil.eclipse.proposalproviders;

import java.util.ArrayList;

import laser.littlejil.eclipse.services.ServiceHandle;
import laser.littlejil.eclipse.util.NameMonitor;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

public class DeclaredStepsProposalProvider implements IContentProposalProvider {

	ServiceHandle<NameMonitor> mon;
	/**
	 * True when the one-argument constructor is used.
	 */
	boolean includeImports;
	
	public class ReferenceNameProposal implements IContentProposal {
		String name;
		
		public ReferenceNameProposal(String name) { this.name = name; }
		
		public String getContent() {
			return name;
		}

		public int getCursorPosition() {
			// Places the caret after the whole inserted name.
			return name.length();
		}

		public String getDescription() {
			return null;
		}

		public String getLabel() {
			return name;
		}
		
	}
	
	public DeclaredStepsProposalProvider(ServiceHandle<NameMonitor> mon) {
		this(mon, true);
	}
	
	public DeclaredStepsProposalProvider(ServiceHandle<NameMonitor> mon, boolean includeImports) {
		this.mon = mon;
		this.includeImports = includeImports;
	}

	public IContentProposal[] getProposals(String contents,
			int position) {
		// Lowercased once, and each candidate is lowercased too, so "ma" matches "MainStep".
		String match = contents.toLowerCase();
		ArrayList<IContentProposal> proposals = new ArrayList<IContentProposal>();
		// The monitor's own names come first, then the imported ones, each in the order its
		// collection yields them.
		for(String n : mon.getService().getNames()) {
			if(n.toLowerCase().startsWith(match))
				proposals.add(new ReferenceNameProposal(n));
		}
		if(includeImports)
			for(String n : mon.getService().getModule().getImportedStepNames()) {
				if(n.toLowerCase().startsWith(match))
					proposals.add(new ReferenceNameProposal(n));
		}
		return proposals.toArray(new IContentProposal[0]);
	}

}
