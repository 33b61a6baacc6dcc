/*
 * Lets the user pick one diagram from a given array, shown in a table with the project's element
 * label provider. chooseDiagram opens the dialog modally. It returns the chosen diagram, or null
 * on Cancel or when the selection does not resolve to a diagram. Opening a row, for example by
 * double-clicking it, acts like pressing OK.
 */
package laser.littlejil.eclipse.dialogs;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.views.LittleJilElementLabelProvider;
import laser.lj.ast.spatial.Diagram;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DiagramChooserDialog extends Dialog 
{
	
	Diagram[] diagrams;
	String message;
	Diagram chosenDiag = null;
	
	private TableViewer viewer;
	
	protected DiagramChooserDialog(Shell parentShell, Diagram[] diagrams, String message)
	{
		super(parentShell);
		this.diagrams = diagrams;
		this.message = message;
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		parent = (Composite)super.createDialogArea(parent);
		parent.setLayout(new GridLayout());
		
		// The message label appears only when the message is non-null and non-empty.
		if(message != null && !message.equals(""))
		{
			Label lbl = new Label(parent, SWT.NONE);
			lbl.setText(message);
		}
		
		viewer = new TableViewer(parent);
		viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setLabelProvider(new LittleJilElementLabelProvider());
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setInput(diagrams);
		viewer.addOpenListener(new IOpenListener()
		{
			
			@Override
			public void open(OpenEvent event) 
			{
				// Opening a row confirms it through the same okPressed path that the OK button
				// uses.
				okPressed();
			}
		});
		
		return parent;
		
		
	}
	
	@Override
	protected void okPressed()
	{
		// LJUtils resolves the selection. Anything that is not a Diagram leaves chosenDiag null,
		// while the dialog still closes with OK.
		Object selection = LJUtils.getSpatialNodeForSelection(viewer.getSelection());
		if(selection instanceof Diagram)
			chosenDiag = (Diagram)selection;
		super.okPressed();
	}
	
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText("Choose a Diagram");
	}
	
	
	public static Diagram chooseDiagram(Shell parent, Diagram[] diagrams, String message)
	{
		DiagramChooserDialog dialog = new DiagramChooserDialog(parent, diagrams, message);
		dialog.setBlockOnOpen(true);
		if(dialog.open() == Window.OK)
			return dialog.chosenDiag;
		else
			return null;
	}

}
