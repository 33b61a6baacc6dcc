/*
 * Wraps a three-column JFace table for requisite connectors behind the plain Viewer interface,
 * forwarding control, input, selection and refresh calls to the inner table viewer.
 */
package laser.littlejil.eclipse.views.components;

import laser.lj.ast.structure.RequisiteConnector;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;

public class RequisiteConnectorInterfaceViewer extends Viewer
{
  TableViewer viewer;
  public RequisiteConnectorInterfaceViewer(Composite parent)
  {
    viewer = new TableViewer(parent);    
    TableColumn reqcol = new TableColumn(viewer.getTable(), SWT.NONE);
    reqcol.setText("Requisite");
    reqcol.setWidth(100);
    TableColumn dircol = new TableColumn(viewer.getTable(), 1);
    dircol.setText("Dir.");
    dircol.setWidth(40);
    TableColumn thiscol = new TableColumn(viewer.getTable(), 2);
    thiscol.setText("Selected");
    thiscol.setWidth(100);  
    viewer.setContentProvider(new RequisiteConnectorContentProvider());
    viewer.getTable().setHeaderVisible(true);
    viewer.getTable().setLinesVisible(true);
  }

  public Control getControl() {  return viewer.getControl(); }

  public Object getInput() { return viewer.getInput(); }

  public ISelection getSelection() { return viewer.getSelection(); }

  public void refresh() { viewer.refresh(); }

  /**
   * Input that is not a requisite connector, including null, is ignored, so the table keeps
   * showing its previous input.
   */
  public void setInput(Object input) 
  { 
    if(input instanceof RequisiteConnector)
      viewer.setInput(input); 
  }

  public void setSelection(ISelection selection, boolean reveal)  
  { viewer.setSelection(selection,reveal); }
}
