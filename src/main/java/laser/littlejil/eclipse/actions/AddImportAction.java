/*
 * Asks for a step name and adds it to the imports of the module given at construction. The input
 * dialog has no parent shell and no validator, and only on OK is the entered text passed to an
 * AddImportedStepNameOperation run through ModelManager. Its text field offers completions from
 * OtherModulesExportsProopsalProvider for that module.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.modeloperations.AddImportedStepNameOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.proposalproviders.OtherModulesExportsProopsalProvider;
import laser.lj.ast.structure.Module;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class AddImportAction extends Action 
{
	private class NewImportDialog extends InputDialog
	{
		public NewImportDialog()
		{
			super(null,"New Imported Step Name","Enter the name of the step to import","",null);
		}
		
		@Override
		protected Control createContents(Composite parent) 
		{
			Control c = super.createContents(parent);
			Text t = getText();
			// Proposals open on LJUtils.ASSIST_KEY or as soon as any letter or digit is typed.
			ContentProposalAdapter adapter = new ContentProposalAdapter(t, 
											 new TextContentAdapter(), 
											 new OtherModulesExportsProopsalProvider(m), 
											 LJUtils.ASSIST_KEY,
											 LJUtils.alphaNumChars);
			// An accepted proposal replaces the whole field text rather than inserting at the
			// cursor.
			adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
			return c;
		}
		
		
	}
	Module m;
	public AddImportAction(Module m)
	{
		super("Add Import...");
		this.m = m;
	}
	
	public void run()
	{
		NewImportDialog dialog = new NewImportDialog();
		if(dialog.open() == Dialog.OK)
		{
			ModelManager.ExecuteOperation(new AddImportedStepNameOperation(dialog.getValue(), m));
		}
	}
}
