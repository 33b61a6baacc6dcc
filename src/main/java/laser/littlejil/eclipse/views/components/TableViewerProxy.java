/*
 * Wraps a JFace TableViewer behind the Viewer class and forwards every call to it, so subclasses
 * can override single methods, as the connector list does with setInput, while the table behaviour
 * comes from the wrapped viewer. Calls the wrapped viewer makes on itself bypass these overrides.
 * Content providers receive the wrapped viewer, not the proxy, in inputChanged, and events from
 * listeners added here carry the wrapped viewer as their source.
 */
package laser.littlejil.eclipse.views.components;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;

public class TableViewerProxy extends Viewer
{
  /**
   * Set once by each constructor and never reassigned here.
   */
  TableViewer viewer = null;

  /**
   * Creates the table viewer with its default style under the parent.
   */
  public TableViewerProxy(Composite parent)
  {    viewer = new TableViewer(parent); }

  /**
   * Wraps an existing table instead of creating one.
   */
  public TableViewerProxy(Table table)
  {    viewer = new TableViewer(table); }

  /**
   * Passes the style bits, such as border or full selection, on to the new table.
   */
  public TableViewerProxy(Composite parent, int style)
  {    viewer = new TableViewer(parent,style); }
    
  /**
   * Structural changes go straight to the wrapped viewer, which expects them to agree with what
   * the content provider returns.
   */
  public void add(Object element)   { viewer.add(element); }
  public void add(Object[] elements)  { viewer.add(elements); }
  public void addDoubleClickListener(IDoubleClickListener listener)  { viewer.addDoubleClickListener(listener); }
  public void addDragSupport(int operations, Transfer[] transferTypes, DragSourceListener listener)  { viewer.addDragSupport(operations,transferTypes,listener); }
  public void addDropSupport(int operations, Transfer[] transferTypes, DropTargetListener listener)  { viewer.addDropSupport(operations,transferTypes,listener); }
  public void addFilter(ViewerFilter filter) { viewer.addFilter(filter); }
  public void addHelpListener(HelpListener listener)   { viewer.addHelpListener(listener); }
  public void addOpenListener(IOpenListener listener)  { viewer.addOpenListener(listener); }
  public void addPostSelectionChangedListener(ISelectionChangedListener listener) { viewer.addPostSelectionChangedListener(listener); }
  /**
   * Selection events reach these listeners from the wrapped viewer, so their source is not the
   * proxy.
   */
  public void addSelectionChangedListener(ISelectionChangedListener listener)  { viewer.addSelectionChangedListener(listener); }
  public void cancelEditing()  { viewer.cancelEditing(); }
  public void clear(int index) { viewer.clear(index); } 
  public void editElement(Object element, int column) { viewer.editElement(element,column); }
  /**
   * Equality and hashing go to the wrapped viewer, and a proxy also equals itself.
   */
  public boolean equals(Object obj)  { return obj == this || viewer.equals(obj); }
  /**
   * Getters return the wrapped viewer's own state, so anything set through the proxy or directly
   * on the viewer shows up here.
   */
  public CellEditor[] getCellEditors()  { return viewer.getCellEditors(); }
  public ICellModifier getCellModifier() { return viewer.getCellModifier(); }
  public Object[] getColumnProperties() { return viewer.getColumnProperties(); }
  public IElementComparer getComparer()  { return viewer.getComparer(); }
  public IContentProvider getContentProvider()  { return viewer.getContentProvider(); }
  public Control getControl()  { return viewer.getControl(); }
  public Object getData(String key)  { return viewer.getData(key); }
  public Object getElementAt(int index)  { return viewer.getElementAt(index); }
  public ViewerFilter[] getFilters()   { return viewer.getFilters(); }
  public Object getInput()   { return viewer.getInput(); }
  public IBaseLabelProvider getLabelProvider()  { return viewer.getLabelProvider(); }
  public ISelection getSelection()  { return viewer.getSelection(); }
  public ViewerSorter getSorter()  { return viewer.getSorter(); }
  public Table getTable()  { return viewer.getTable(); }
  /**
   * Delegates like equals, so a proxy and its wrapped viewer hash alike.
   */
  public int hashCode()  { return viewer.hashCode(); }
  public void insert(Object element, int position)  { viewer.insert(element,position); }
  public boolean isCellEditorActive()  { return viewer.isCellEditorActive(); }
  /**
   * The variants differ in scope: the whole table or one element, and whether labels are updated
   * as well as structure.
   */
  public void refresh()  { viewer.refresh(); }
  public void refresh(boolean updateLabels)  { viewer.refresh(updateLabels); }
  public void refresh(Object element, boolean updateLabels)  { viewer.refresh(element, updateLabels); }
  public void refresh(Object element)  { viewer.refresh(element); }
  public void remove(Object element)  { viewer.remove(element); }
  public void remove(Object[] elements)  { viewer.remove(elements); }
  public void removeDoubleClickListener(IDoubleClickListener listener)  { viewer.removeDoubleClickListener(listener); }
  public void removeFilter(ViewerFilter filter)  { viewer.removeFilter(filter); }
  public void removeHelpListener(HelpListener listener)   { viewer.removeHelpListener(listener); }
  public void removeOpenListener(IOpenListener listener)  { viewer.removeOpenListener(listener); }
  public void removePostSelectionChangedListener(ISelectionChangedListener listener) { viewer.removePostSelectionChangedListener(listener); }
  public void removeSelectionChangedListener(ISelectionChangedListener listener)  { viewer.removeSelectionChangedListener(listener); }
  /**
   * Replaces the element at a table index, used with setItemCount for virtual tables.
   */
  public void replace(Object element, int index)  { viewer.replace(element,index); }
  public void resetFilters()    { viewer.resetFilters(); }
  public void reveal(Object element)  { viewer.reveal(element); }
  public Item scrollDown(int x, int y)   { return viewer.scrollDown(x,y); }
  public Item scrollUp(int x, int y)   { return viewer.scrollUp(x,y); }
  public void setCellEditors(CellEditor[] editors)  { viewer.setCellEditors(editors); }
  public void setCellModifier(ICellModifier modifier)  { viewer.setCellModifier(modifier); }
  public void setColumnProperties(String[] columnProperties)  { viewer.setColumnProperties(columnProperties); }
  public void setComparer(IElementComparer comparer)  { viewer.setComparer(comparer); }
  public void setContentProvider(IContentProvider provider)  { viewer.setContentProvider(provider); }
  public void setData(String key, Object value)  { viewer.setData(key,value); }
  /**
   * Subclasses override this to act around an input change; the content provider still sees the
   * wrapped viewer as the one whose input changed.
   */
  public void setInput(Object input)  { viewer.setInput(input); }
  public void setItemCount(int count)  { viewer.setItemCount(count); }
  public void setLabelProvider(IBaseLabelProvider labelProvider)  { viewer.setLabelProvider(labelProvider); }
  public void setSelection(ISelection selection,boolean reveal)  { viewer.setSelection(selection,reveal); }
  public void setSelection(ISelection selection)  { viewer.setSelection(selection); }
  public void setSorter(ViewerSorter sorter)  { viewer.setSorter(sorter); }
  public void setUseHashlookup(boolean enable)  { viewer.setUseHashlookup(enable); }
  /**
   * Finds the table item that currently shows the element, or null when the element has no row.
   */
  public Widget testFindItem(Object element)   { return viewer.testFindItem(element); }
  public String toString()  { return viewer.toString(); }
  /**
   * Passing property names limits label work to those properties; the connector list passes the
   * changed property's name from its change event.
   */
  public void update(Object element, String[] properties)  { viewer.update(element,properties); }
  public void update(Object[] elements, String[] properties)  { viewer.update(elements, properties); }
}
