/*
 * Shows a project's modules in a table and lets the user reorder them with Move Up and Move Down
 * buttons. The buttons only swap entries in the local modules array. The new order reaches the
 * project in performOk, which gives each module its array index. performDefaults reloads the
 * project's current order and discards any local swaps.
 */
package laser.littlejil.eclipse.propertypages;

import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.views.LittleJilElementLabelProvider;
import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class ProjectModuleOrderPage extends PropertyPage {
	/**
	 * Starts empty, so the table and the button handlers still work when the element does not
	 * adapt to a project.
	 */
	private Module[] modules=new Module[0];
	LittleJilProject ljprj=null;
	private TableViewer viewer;
	
	@Override
	protected Control createContents(Composite parent) {
		
		IProject prj=getElement().getAdapter(IProject.class);
		if (prj != null) {
			ljprj=ModelManager.getManager().getLittleJilProject(prj);
			modules=ljprj.getModules().toArray(new Module[0]);
		}
		Composite guiParent=new Composite(parent,SWT.NONE);
		guiParent.setLayout(new GridLayout(2,false));	//2 columns
		
		viewer=new TableViewer(guiParent);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new LittleJilElementLabelProvider());
		viewer.setInput(modules);
		viewer.getControl().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		Composite btnComp=new Composite(guiParent,SWT.NONE);
		btnComp.setLayout(new FillLayout(SWT.VERTICAL));
		Button moveUp=new Button(btnComp,SWT.NONE);
		moveUp.setText("Move Up");
		moveUp.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index=viewer.getTable().getSelectionIndex();
				// The selected row swaps with the one above it. For example, with index 2
				// selected, rows 1 and 2 trade places; the top row (0) and no selection (-1) leave
				// the array unchanged.
				if (index > 0) {
					Module tempModule=modules[index-1];
					modules[index-1]=modules[index];
					modules[index]=tempModule;
					viewer.refresh();
				}
			}
		});
		Button moveDn=new Button(btnComp,SWT.NONE);
		moveDn.setText("Move Down");
		moveDn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index=viewer.getTable().getSelectionIndex();
				// The upper bound keeps the last row from swapping past the end. With three
				// modules, only indexes 0 and 1 can move down.
				if (index >= 0 && index < modules.length-1) {
					Module tempModule=modules[index+1];
					modules[index+1]=modules[index];
					modules[index]=tempModule;
					viewer.refresh();
				}
			}
		});
		
		return guiParent;
	}

	@Override
	protected void performDefaults() {
		if (ljprj != null) {
			modules=ljprj.getModules().toArray(new Module[0]);
			viewer.setInput(modules);
		}
	}

	@Override
	public boolean performOk() {
		if (ljprj != null) {
			// Indexes follow the array's current order, so the module the user placed in the first
			// row gets index 0.
			for (int i=0; i < modules.length; i++) {
				ljprj.setModuleIndex(modules[i], i);
			}
		}
		return super.performOk();
	}

	

}
