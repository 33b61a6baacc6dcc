/*
 * Lists a module's step declarations, from LJUtils.getStepDeclarations, in a table. When OK is
 * pressed or a row is opened, it keeps the first selected row in chosenStep. chooseStepDeclaration
 * opens the dialog modally and returns chosenStep. The selection is read in okPressed, before the
 * base class closes the dialog and the table goes away.
 */
package laser.littlejil.eclipse.dialogs;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.views.LittleJilElementLabelProvider;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Lists the step declarations of a module in a table and returns the one selected. Use
 * chooseStepDeclaration rather than the constructor.
 */
public class StepChooserDialog extends Dialog 
{
	Module module;
	/**
	 * Stays null when OK is pressed with no row selected.
	 */
	StepDeclaration chosenStep = null;
	
	private TableViewer viewer;
	
	protected StepChooserDialog(Shell parentShell, Module module)
	{
		super(parentShell);
		this.module = module;
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		parent = (Composite)super.createDialogArea(parent);
		// A grid layout plus fill data lets the table grow with the dialog.
		parent.setLayout(new GridLayout());
		
		viewer = new TableViewer(parent);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setLabelProvider(new LittleJilElementLabelProvider());
		// ArrayContentProvider makes each element of the input a row, and
		// LittleJilElementLabelProvider gives each row its text.
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setInput(LJUtils.getStepDeclarations(module));
		// Opening a row (for example by double-click) acts like pressing OK.
		viewer.addOpenListener(new IOpenListener()
		{
			@Override
			public void open(OpenEvent event) 
			{
				okPressed();
			}
		});
		return parent;
	}
	
	@Override
	protected void okPressed()
	{
		// getFirstElement gives null for an empty selection. If several rows are selected, only
		// the first is kept.
		chosenStep = (StepDeclaration)((IStructuredSelection)viewer.getSelection()).getFirstElement();
		super.okPressed();
	}
	
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText("Choose a Step");
	}
	
	/**
	 * Returns null on cancel, or on OK with no step selected.
	 */
	public static StepDeclaration chooseStepDeclaration(Module module, Shell parent)
	{
		StepChooserDialog dialog = new StepChooserDialog(parent, module);
		// With blocking on, open() returns only after the dialog closes, so chosenStep is final
		// when it is read.
		dialog.setBlockOnOpen(true);
		if(dialog.open() == Window.OK)
			return dialog.chosenStep;
		else
			return null;
	}
}
