/*
 * Prints every diagram of every module in the project that holds the selected resource, after a
 * single print dialog. The stored selection's first element is adapted to an IResource, and its
 * project to a LittleJilProject. Each structural module is wrapped as a spatial module to reach
 * its diagrams. Each diagram is rendered in a temporary GEF viewer and sent as its own print job.
 */
package laser.littlejil.eclipse.actions;

import laser.littlejil.eclipse.editor.parts.LJPartFactory;
import laser.littlejil.eclipse.project.LittleJilProject;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.print.PrintGraphicalViewerOperation;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;

public class PrintAllAction extends Action implements IWorkbenchWindowActionDelegate {
	/**
	 * Set by selectionChanged from the workbench; run reads only its first element.
	 */
	ISelection sel;
	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	public void run(IAction action) {
		Object o = ((IStructuredSelection)sel).getFirstElement();
		IResource r = ((IAdaptable)o).getAdapter(IResource.class);
		IProject eproject = r.getProject();
		LittleJilProject project = eproject.getAdapter(LittleJilProject.class);

		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		PrintDialog dialog = new PrintDialog(shell);
		// The print dialog returns null when cancelled, which ends the action before anything
		// prints.
		PrinterData data = dialog.open();
		if (data == null)
			return;
		// The same PrinterData is reused for every diagram, so all diagrams print with the
		// settings chosen once.
		for (Module m : project.getModules()) {
			try {
				// A module with no spatial adapter throws NoSuchAdapterForNodeException. The empty
				// catch swallows it, so that module's diagrams are skipped and the loop moves on
				// to the next module.
				laser.lj.ast.spatial.Module sm = 
					(laser.lj.ast.spatial.Module)FactoryFactory.createASTNodeAdapterFactory().wrapAsSpatialNode(m);
				for (Diagram d : sm.getDiagrams()) {
					// Each diagram gets its own viewer on the shell and its own printer, both
					// disposed once printed. The flush lays out the figures before printing.
					GraphicalViewer viewer = new ScrollingGraphicalViewer();
					viewer.createControl(shell);
					viewer.setEditDomain(new DefaultEditDomain(null));
					viewer.setRootEditPart(new ScalableFreeformRootEditPart());
					viewer.setEditPartFactory(new LJPartFactory());
					viewer.setContents(d);
					viewer.flush();
					Printer printer = new Printer(data);
					PrintGraphicalViewerOperation operation = new PrintGraphicalViewerOperation(printer, viewer);
					// FIT_PAGE scales each diagram onto one page, and the print job is named after
					// the diagram (SWT refuses a null job name, as an unnamed diagram has).
					operation.setPrintMode(PrintGraphicalViewerOperation.FIT_PAGE);
					operation.run(d.getDiagramName() == null ? "" : d.getDiagramName());
					printer.dispose();
					viewer.getControl().dispose();
				}
			} catch (NoSuchAdapterForNodeException e) {
				
			}
			
		}
		
	}

	public void selectionChanged(IAction action, ISelection selection) {
		sel = selection;		
	}
}
