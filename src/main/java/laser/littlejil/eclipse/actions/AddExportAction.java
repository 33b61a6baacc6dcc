/*
 * Asks for a step name and adds it to the exports of the module given at construction. The input
 * dialog has no parent shell and no validator, and only on OK is the entered text passed to an
 * AddExportedStepNameOperation run through ModelManager. Its text field offers completions from
 * FragmentProposalProvider for that module.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.modeloperations.AddExportedStepNameOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.proposalproviders.FragmentProposalProvider;
import laser.lj.ast.structure.Module;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class AddExportAction extends Action
{
	private class NewExportDialog extends InputDialog
	{
		public NewExportDialog()
		{
			super(null,"New Exported Step Name","Enter the name of the step to export","",null);
		}
		
		@Override
		protected Control createContents(Composite parent) 
		{
			Control c = super.createContents(parent);
			Text t = getText();
			// Proposals open on LJUtils.ASSIST_KEY or as soon as any letter or digit is typed.
			ContentProposalAdapter adapter = new ContentProposalAdapter(t, 
											 new TextContentAdapter(), 
											 new FragmentProposalProvider(m), 
											 LJUtils.ASSIST_KEY,
											 LJUtils.alphaNumChars);
			// An accepted proposal replaces the whole field text rather than inserting at the
			// cursor.
			adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
			return c;
		}
	}
	
	Module m;
	public AddExportAction(Module m)
	{
		super("Add Export...");
		this.m = m;
	}
	
	public void run()
	{
		NewExportDialog dialog = new NewExportDialog();
		if(dialog.open() == Dialog.OK)
		{
			ModelManager.ExecuteOperation(new AddExportedStepNameOperation(dialog.getValue(), m));
		}
	}
}
