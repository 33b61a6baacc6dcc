/*
 * Eclipse new-item wizard that lets the user pick a Little-JIL module from a project tree, then
 * creates a new diagram in that module and opens it in the spatial editor. The single CreationPage
 * builds the tree and enables Finish only while a Module is selected, first preselecting one from
 * the tracked workbench selection when it can. performFinish reads the page's viewer, so it relies
 * on createControl having already run.
 */
package laser.littlejil.eclipse.wizards;

import laser.littlejil.eclipse.persistence.DiagramEditorInput;
import laser.littlejil.eclipse.placeholders.ModuleItemContainer;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.project.ModuleFile;
import laser.littlejil.eclipse.views.LittleJilElementLabelProvider;
import laser.littlejil.eclipse.views.components.SelectionTracker;
import laser.littlejil.eclipse.views.navigator.NavigatorViewTreeContentProvider;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Module;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class NewDiagramWizard extends Wizard implements INewWizard {
	
	IWorkbench workbench;
	IStructuredSelection selection;
	/**
	 * Built with the wizard and registered in addPages; performFinish reads its viewer field
	 * directly.
	 */
	CreationPage page = new CreationPage("New Diagram");
	
	protected class CreationPage extends WizardPage {
		
		public TreeViewer viewer;
		
		private Composite pageComposite;

		protected CreationPage(String pageName) {
			super(pageName);
			this.setDescription("Add a new diagram to a Little-JIL module");
		}
		
		@Override
		public void createControl(Composite parent) {
			pageComposite = new Composite(parent, SWT.NONE);
			GridLayout layout = new GridLayout();
			pageComposite.setLayout(layout);
			pageComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
			
			Label l = new Label(pageComposite, SWT.NONE);
			l.setText("Select a Module");
			
			// SWT.SINGLE limits the tree to one selected item, so the first element of a selection
			// is the whole selection.
			viewer = new TreeViewer(pageComposite, SWT.V_SCROLL | SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
			viewer.setLabelProvider(new LittleJilElementLabelProvider());
			// Modules are shown as leaves so that only a module can be picked
			viewer.setContentProvider(new NavigatorViewTreeContentProvider() {
				@Override
				public boolean hasChildren(Object element) {
					if (element instanceof Module)
						return false;
					return super.hasChildren(element);
				}
			});
			viewer.setInput(ModelManager.getManager());
			GridData spec = new GridData(GridData.FILL_HORIZONTAL);
			spec.heightHint = 250;
			viewer.getControl().setLayoutData(spec);
			
			// Finish stays disabled until the listener below sees a Module selected.
			setPageComplete(false);
			setControl(pageComposite);
			
			viewer.addSelectionChangedListener(new ISelectionChangedListener() {

				public void selectionChanged(SelectionChangedEvent event) {
					IStructuredSelection sel = (IStructuredSelection)event.getSelection();
					// Any other node, such as a project, or an empty selection disables Finish
					// again.
					if (sel.isEmpty() || !(sel.getFirstElement() instanceof Module))
						setPageComplete(false);
					else
						setPageComplete(true);
				}
				
			});
			
			// The listener is already attached, so a preselection made here fires it and enables
			// Finish at once.
			ISelection sel = SelectionTracker.getTracker().getSelection();
			if (sel instanceof IStructuredSelection) {
				Object selObj = ((IStructuredSelection)sel).getFirstElement();
				if (selObj instanceof ModuleFile) {
					ModuleFile mf = (ModuleFile)selObj;
					// The path runs from the Little-JIL project to the module, matching the tree's
					// two levels, so the viewer can expand and reveal the module.
					TreeSelection treeSel = new TreeSelection(new TreePath(new Object[] {
							ModelManager.getManager().getLittleJilProject(mf.getProject()),
							mf.getModule()
					}));
					viewer.setSelection(treeSel, true);
				}
				else if (selObj instanceof ModuleItemContainer) {
					Module m = ((ModuleItemContainer)selObj).getModule();
					// A container only yields its module, so its project is found through the
					// module's file.
					TreeSelection treeSel = new TreeSelection(new TreePath(new Object[] {
							ModelManager.getManager().getLittleJilProject(ModelManager.getModuleFileForModule(m).getProject()),
							m
					}));
					viewer.setSelection(treeSel, true);
				}
			}
			
		}
		
	}

	@Override
	public boolean performFinish() {
		// The selection is checked again here rather than trusting the page's completion state.
		IStructuredSelection sel = (IStructuredSelection)page.viewer.getSelection();
		if (!sel.isEmpty() && sel.getFirstElement() instanceof Module) {
			Module m = (Module)sel.getFirstElement();
			// The diagram is created in the model before the editor opens, so it stays in the
			// module even if opening fails.
			Diagram newDiag = FactoryFactory.createSpatialFactory().createNewDiagram(m);
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(new DiagramEditorInput(newDiag), "laser.littlejil.eclipse.editor.SpatialEditor");
			} catch (PartInitException e) {
				// The error is reported, but true is still returned, so the wizard closes either
				// way.
				MessageDialog.openError(null, "Unable to open diagram", e.getMessage());
			}
			return true;
		}
		// Returning false keeps the wizard open when no module is selected.
		return false;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}

	@Override
	public void addPages() {
		super.addPages();
		addPage(page);
	}

}
