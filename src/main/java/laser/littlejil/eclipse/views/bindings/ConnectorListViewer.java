/*
 * Lists the connectors of the structure node behind the current selection in a two-column table,
 * and keeps the rows current by listening to that node through the change manager. setInput moves
 * the listener from the old node to the new one and records the new node in listened. A dispose
 * listener on the table removes that listener when the table goes. changed refreshes the rows or,
 * for a property change on a connector that starts at the node, updates just that row. Only the
 * second column accepts editing, and only for pre- and postrequisite placeholders, where editing
 * opens a requisite dialog instead of storing a value.
 */
package laser.littlejil.eclipse.views.bindings;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.dialogs.RequisiteDialog;
import laser.littlejil.eclipse.views.components.TableViewerProxy;
import laser.lj.ast.ASTNode;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;

public class ConnectorListViewer extends TableViewerProxy implements ChangeListener
{
  /**
   * Lets the anonymous dispose listener pass this viewer to the change manager.
   */
  private ConnectorListViewer me = this;
  /**
   * The node the listener sits on. The table viewer clears its input as the table goes, before the
   * dispose listener below runs, so that listener reads the node from here.
   */
  private StructureNode listened;
  public ConnectorListViewer(Composite parent)
  {
    super(parent,SWT.BORDER | SWT.FULL_SELECTION);
    this.setContentProvider(new ConnectorListContentProvider(this));
    this.setLabelProvider(new ConnectorListLabelProvider());
    // Slot 0 stays null, so the type column has no editor; slot 1 lines up with the CONN_TO
    // property set below.
    CellEditor[] editors = new CellEditor[2];   
    editors[1] = new DialogCellEditor(getTable())
    {
		// Opens the prerequisite or postrequisite dialog for the selected step, chosen by the
		// placeholder's relation type. Returning null leaves the cell value unchanged, so modify
		// below is never handed a new value.
		protected Object openDialogBox(Control cellEditorWindow)
		{
			if(LJUtils.getStructureNodeForSelection(getInput()) instanceof StepDeclaration && this.getValue() instanceof ConnectorPlaceholder)
			{
				ConnectorPlaceholder cp = (ConnectorPlaceholder)this.getValue();
				if(cp.mtype == ConnectorPlaceholder.RelationType.PRE)
				  RequisiteDialog.createPrerequisiteDialog((StepDeclaration)LJUtils.getStructureNodeForSelection(getInput()));
				if(cp.mtype == ConnectorPlaceholder.RelationType.POST)
				  RequisiteDialog.createPostrequisiteDialog((StepDeclaration)LJUtils.getStructureNodeForSelection(getInput()));
			}
			return null;
		}    	
    };

    this.setCellEditors(editors);
    this.setColumnProperties(new String[] {"CONN_TYPE","CONN_TO"});
    this.setCellModifier(new ICellModifier()
    {
      public void modify(Object element, String property, Object value)
      {
       //None we cant change this.
      }
      // Hands the row element itself to the dialog editor, which is how openDialogBox above gets
      // the placeholder through its getValue.
      public Object getValue(Object element, String property)
      {
        return element;
      }

      public boolean canModify(Object element, String property)
      {
        if(property.equals("CONN_TYPE"))
          return false;
        if(element instanceof ConnectorPlaceholder)
        {
          ConnectorPlaceholder cp = (ConnectorPlaceholder) element;
          if(cp.mtype.equals(ConnectorPlaceholder.RelationType.PRE) || 
             cp.mtype.equals(ConnectorPlaceholder.RelationType.POST))
            return true;
        }
        return false;
      }
    });
    // Columns are created in the same order as the column properties, so the first is CONN_TYPE
    // and the second is CONN_TO.
    TableColumn conncol = new TableColumn(getTable(), SWT.NONE);
    conncol.setText("Conn. Type");
    conncol.setWidth(100);
    TableColumn connto = new TableColumn(getTable(), SWT.NONE);
    connto.setText("Conn. To");
    connto.setWidth(120);
    getTable().setHeaderVisible(true);
    getTable().addDisposeListener(new DisposeListener(){
      public void widgetDisposed(DisposeEvent e)
      {
        if(listened != null)
          ChangeManager.getChangeManager().removeChangeListener(listened,me);  
      }
    });
  }
  
  /**
   * The old node is read before super.setInput replaces the input, so the listener comes off the
   * node it was added to.
   */
  public void setInput(Object input)
  {
    StructureNode previnp = LJUtils.getStructureNodeForSelection(getInput());
    if(previnp != null)
      ChangeManager.getChangeManager().removeChangeListener(previnp, this);
    super.setInput(input);
    // The local input and listened both become the resolved structure node; a null node leaves
    // listened null, which the dispose listener checks.
    input = listened = LJUtils.getStructureNodeForSelection(input);
    if(input != null && input instanceof ASTNode)
      ChangeManager.getChangeManager().addChangeListener((ASTNode) input, this,true);
  }

  public void changed(LJEvent event)
  {
    //Check to see if this is a change where we need to update.
    StructureNode node = LJUtils.getStructureNodeForSelection(getInput());

    if(event instanceof CollectionChangeEvent && event.getSource().equals(node))
    {
      refresh();
    }
    
    // Any event that is not a property change on a connector whose source is the node falls
    // through to a full refresh that also updates labels.
    if(event instanceof ChangeEvent && event.getSource() instanceof Connector && ((Connector)event.getSource()).getSource().equals(node))
    {
      update(event.getSource(),new String[]{(((ChangeEvent)event).getPropertyName())});
    }
    else
    {
      refresh(true);
    }
  }  
}
