package laser.littlejil.eclipse.proposalproviders;

import static org.junit.Assert.assertEquals;

import laser.littlejil.eclipse.views.SmallModule;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.junit.Test;

public class FragmentProposalProviderTest {

	/** Add Export: a fragment not named yet offers nothing, and the named ones are still offered. */
	@Test
	public void unnamedFragmentIsSkipped() throws Exception {
		SmallModule s = new SmallModule();
		s.module.addProcessFragment(s.f.createNewStepDeclaration());
		IContentProposal[] proposals = new FragmentProposalProvider(s.module).getProposals("R", 1);
		assertEquals(1, proposals.length);
		assertEquals("Root", proposals[0].getContent());
	}
}
