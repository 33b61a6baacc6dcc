/*
 * Supplies content-assist proposals for a binding's mode, limited to the modes valid for the
 * binding given to setBinding and to names that start with the typed text. Each Proposal wraps one
 * BindingMode and inserts its short name. BindingLabelProvider displays each proposal with its
 * name, its description and the mode's image from the image registry. setBinding must be called
 * for the row being edited before getProposals runs.
 */
package laser.littlejil.eclipse.views.bindings;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.eclipse.icons.ImageManager;
import laser.lj.ast.structure.Binding;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class BindingModeProposalProvider implements IContentProposalProvider
{
	Binding binding;
	
	public static class BindingLabelProvider extends LabelProvider
	{
		@Override
		public String getText(Object element)
		{
			if(element instanceof Proposal) {
				Proposal p = (Proposal)element;
				return p.getLabel();
			}
			return super.getText(element);
		}
		
		@Override
		public Image getImage(Object element) {
			if(element instanceof Proposal) {
				Proposal p = (Proposal)element;
				return ImageManager.getImageRegistry().get(p.getMode().getImageName());
			}
			return super.getImage(element);
		}
	}	
	
	public static class Proposal implements IContentProposal {
		BindingMode mode;

		private Proposal(BindingMode mode) {
			this.mode = mode;
		}
		
		public String getContent()
		{
			return mode.getName();
		}

		public int getCursorPosition()
		{
			return 0;
		}

		public String getDescription()
		{
			return null;
		}

		public String getLabel()
		{
			return getContent() + " - " + mode.getDesc();
		}
		
		public BindingMode getMode() {
			return mode;
		}
		
	}	
	        
	public IContentProposal[] getProposals(String contents, int position)
	{
		List<BindingMode> typeModes = BindingMode.getOptions(binding);
		ArrayList<Proposal> proposals = new ArrayList<Proposal>();
		for(BindingMode mode : typeModes) {
			// Matching ignores case and uses the whole field contents, not the cursor position.
			// Empty contents match every mode of the type; for a channel binding, "r" yields Read
			// and ReadNoWait.
			if(mode.getName().toLowerCase().startsWith(contents.toLowerCase()))
				proposals.add(new Proposal(mode));
		}
		return proposals.toArray(new Proposal[0]);
	}
	
	public void setBinding(Binding binding) {
		this.binding = binding;
	}
	
	
}
