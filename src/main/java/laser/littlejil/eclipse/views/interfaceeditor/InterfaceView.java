/*
 * Hosts a one-column table listing the interface declarations and aborters of the step selected in
 * the workbench, and lets users edit each row through a kind-specific dialog. Selection changes
 * retarget the table and move this view's change listener to the newly selected model node. Model
 * events then trigger full refreshes or per-row label updates. The content provider, label
 * provider and sorter in this package build and order the rows. The form is painted white only
 * while a structural step is selected. The add and delete actions sit on the view toolbar, and
 * undo and redo are routed to the model's undo context.
 */
package laser.littlejil.eclipse.views.interfaceeditor;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.actions.AddInterfaceDeclarationAction;
import laser.littlejil.eclipse.actions.DeleteInterfaceDeclarationAction;
import laser.littlejil.eclipse.dialogs.AborterDialog;
import laser.littlejil.eclipse.dialogs.ChannelDialog;
import laser.littlejil.eclipse.dialogs.ExceptionMessageInterfaceDialog;
import laser.littlejil.eclipse.dialogs.ParameterInterfaceDialog;
import laser.littlejil.eclipse.dialogs.ResourceAcquisitionDialog;
import laser.littlejil.eclipse.dialogs.ResourceUseDialog;
import laser.littlejil.eclipse.editor.SpatialEditorPropertySourceProvider;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.views.components.SelectionTrackingViewPart;
import laser.lj.ast.ASTNode;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetEntry;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * A view for the step editor that will show all of the declarations,
 * and allow users to edit the declarations at that level.
 * 
 * The form is only "editable" (colored) if a step is selected. 
 */
public class InterfaceView extends SelectionTrackingViewPart implements ChangeListener {
	/**
	 * The structure node the table shows and this view listens to; it must be deregistered before
	 * it is replaced or the view is disposed.
	 */
	Object currentElement;
	Action addItemAction, deleteItemAction;
 
	private TableViewer viewer;
	/**
	 * Parallel to kindsmap: kinds[i] is the display name for kindsmap[i], so both arrays must keep
	 * the same length and order.
	 */
	String[] kinds = { "Resource", "Resource Use", "Resource Collection", "Resource Collection Interator", 
			"Resource Collection Use", "In Parameter", "Out Parameter", "In/Out Parameter", "Local Parameter",
			"Message", "Exception" };
	protected DeclarationKind[] kindsmap = {
			DeclarationKind.RESOURCE, DeclarationKind.RESOURCE_USE,
			DeclarationKind.RESOURCE_COLLECTION, DeclarationKind.RESOURCE_COLLECTION_ITERATOR,
			DeclarationKind.RESOURCE_COLLECTION_USE,  DeclarationKind.IN_PARAMETER, 
			DeclarationKind.OUT_PARAMETER, DeclarationKind.IN_OUT_PARAMETER, 
			DeclarationKind.LOCAL_PARAMETER, DeclarationKind.MESSAGE, DeclarationKind.EXCEPTION,
	};
	private TableColumn entryCol;
	

	private Form form;

	private FormToolkit toolkit;


	
	
	/**
	 * Define what happens when we hook to the control.
	 */
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		toolkit = new FormToolkit(parent.getDisplay());
		form = toolkit.createForm(parent);
		// Widgets are created inside the form body rather than the raw parent, which is why
		// setBgColor colors both the form and the table.
		parent = form.getBody();
		
		parent.setLayout(new GridLayout());

		Table t = toolkit.createTable(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		t.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		viewer = new TableViewer(t) {
			@Override
			public void editElement(Object element, int column) {
				super.editElement(element, column);
			}

			@Override
			protected void hookControl(Control control) {
				super.hookControl(control);
			}
			
			
		};
		
		// The single column is stretched to the table's client width on every resize, so the entry
		// text uses the full view width.
		entryCol = new TableColumn(viewer.getTable(), SWT.NONE, 0);
		entryCol.setWidth(120);
		
		viewer.getTable().addControlListener(new ControlListener() {

			public void controlMoved(ControlEvent e) {
				
			}

			public void controlResized(ControlEvent e) {
				int width = viewer.getTable().getClientArea().width;
				entryCol.setWidth(width);
				
			}
		});
		
		viewer.getTable().setLinesVisible(true);
		viewer.setContentProvider(new InterfaceTableContentProvider());		
		InterfaceTableLabelProvider labelProv = new InterfaceTableLabelProvider();		
		// Wrapped this way, the viewer sees a plain label provider and calls getText and getImage,
		// so the column text comes through getText's forwarding to getColumnText.
		viewer.setLabelProvider(new DecoratingLabelProvider(labelProv, PlatformUI.getWorkbench().getDecoratorManager()));
		viewer.setSorter(new InterfaceViewerSorter());
		// A placeholder input: the content provider returns no rows for it, so the table starts
		// empty until a selection arrives.
		viewer.setInput(new Object());
		CellEditor[] editors = { 
				new DialogCellEditor(viewer.getTable()) {
					Label lbl;
					// The declaration's kind picks the dialog. The returned value is the same
					// object the editor was given, so any change must be made by the dialog
					// itself, since the cell modifier's modify does nothing.
					protected Object openDialogBox(Control cellEditorWindow) {
						if(getValue() instanceof InterfaceDeclaration) {							
							InterfaceDeclaration decl = (InterfaceDeclaration)getValue();
							DeclarationKind kind = decl.getDeclarationKind();
							if(kind.equals(DeclarationKind.LOCAL_PARAMETER) ||
									kind.equals(DeclarationKind.IN_PARAMETER) ||
									kind.equals(DeclarationKind.OUT_PARAMETER) ||
									kind.equals(DeclarationKind.IN_OUT_PARAMETER)) {
								ParameterInterfaceDialog.editParameterInterfaceEntry(getSite().getShell(), decl);		
								
							}
							else if (kind.equals(DeclarationKind.EXCEPTION) ||
									kind.equals(DeclarationKind.MESSAGE)) {
								ExceptionMessageInterfaceDialog.editExceptionMessageInterfaceEntry(getSite().getShell(), decl);
							}
							else if(kind.equals(DeclarationKind.RESOURCE) ||
									kind.equals(DeclarationKind.RESOURCE_COLLECTION) ||
									kind.equals(DeclarationKind.RESOURCE_COLLECTION_ITERATOR)) {
								ResourceAcquisitionDialog.editResourceAcquisitionEntry(getSite().getShell(), decl);
							}
							else if (kind.equals(DeclarationKind.RESOURCE_USE) ||
									kind.equals(DeclarationKind.RESOURCE_COLLECTION_USE)) {
								ResourceUseDialog.editResourceUseEntry(getSite().getShell(), decl);
							}
							else if (kind.equals(DeclarationKind.CHANNEL)) {
								ChannelDialog.editChannelEntry(getSite().getShell(), decl);
							}
						}
						if(getValue() instanceof AborterWrapper) {
							AborterDialog.editAborterEntry(getSite().getShell(), (AborterWrapper)getValue());
						}
						
						return getValue();
					}

					@Override
					protected Control createContents(Composite cell) {
						lbl = (Label)super.createContents(cell);
						// Show the label text for the value rather than the value itself.
						lbl.setText(labelProv.getText(getValue()));
						return lbl;
					}

					@Override
					protected void updateContents(Object value) {
						// Kept in step with createContents so the cell shows the label text for
						// whatever value the editor is given next.
						lbl.setText(labelProv.getText(value));
					}					
			}
		};
		
		viewer.setCellEditors(editors);
		String[] propnames = { "Entry" };
		viewer.setColumnProperties(propnames);
		
		viewer.setCellModifier(new ICellModifier() {
			
			public void modify(Object element, String property, Object value) {
				// The cell editor does all of the work
			}
			
			// Handing the row object itself to the cell editor is what lets openDialogBox inspect
			// its kind; any other property gets null.
			public Object getValue(Object element, String property) {
				if(property.equals("Entry"))
					return element;
				return null;
			}
			public boolean canModify(Object element, String property) {
				return true;
			}
		});
		
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// Delete stays enabled only while a row is selected; an empty selection turns it
				// off again.
				if(event.getSelection() instanceof IStructuredSelection &&
						!event.getSelection().isEmpty()) {
					deleteItemAction.setEnabled(true);
				}
				else {
					deleteItemAction.setEnabled(false);
				}
			}
		});
		
		// Order matters: the toolbar adds the action objects that createActions builds, and the
		// greyed look is applied before any selection has arrived.
		createActions();
		createToolbar();
		disableAdd();
		bootstrap();
	}

	protected void createActions() {
		deleteItemAction = new DeleteInterfaceDeclarationAction(viewer);
		deleteItemAction.setText("Delete");
		
		addItemAction = new AddInterfaceDeclarationAction();
		addItemAction.setText("Add");
		// Disabled until something in the table is selected.
		deleteItemAction.setEnabled(false);
	}
	
	protected void createToolbar() {
        IActionBars   bars = getViewSite().getActionBars();
        IToolBarManager mgr = bars.getToolBarManager();
        mgr.add(addItemAction);
        mgr.add(deleteItemAction);
		// Undo and redo in this view act on the shared model undo context, not on a view-local
		// history.
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), 
				new UndoActionHandler(this.getSite(), ModelManager.getModelUndoContext()));
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), 
				new RedoActionHandler(this.getSite(), ModelManager.getModelUndoContext()));
	}
	
	/**
	 * Handle the action of switching selections
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// By default, we'll disable adding.  Only add if we have a step.
		disableAdd();	
		// Only structured selections retarget the table; any other kind leaves it showing the
		// previous element while greyed out.
		if(event.getSelection() instanceof StructuredSelection) {
			StructuredSelection sel = (StructuredSelection)event.getSelection();
			// Unhook and rehook change updates from the popuplated model objects
			if(currentElement != null) 
				ChangeManager.getChangeManager().removeChangeListener((ASTNode)currentElement, this);
			// This may be null when the selection has no structure node; the null checks below
			// then skip listener registration and the table shows no rows.
			currentElement = LJUtils.getStructureNodeForSelection(sel.getFirstElement());
			if(currentElement != null)
				ChangeManager.getChangeManager().addChangeListener((ASTNode)currentElement, this, true);
			// If the current element is a step, we can configure the buttons accordingly.
			if(currentElement != null && (currentElement instanceof StepDeclaration))
				enableAdd();
			viewer.setInput(currentElement);
			viewer.refresh();
		}			
		
	}
	/**
	 * Only the background colors change here and in disableAdd; the add and delete actions keep
	 * their own enabled state.
	 */
	public void enableAdd() {
		this.setBgColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
	}
	public void disableAdd() {
		
		this.setBgColor(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
	}
	private void setBgColor(Color c) {
		// This allows for greying out the background if necessary (ie, if user cannot add anything)
		form.setBackground(c);
		viewer.getControl().setBackground(c);
	}
	@Override
	public void setFocus() {

	}

	@Override
	public Object getAdapter(Class adapter) {
        // A new page is built on each request, with its entries described by
        // SpatialEditorPropertySourceProvider.
        if( adapter == IPropertySheetPage.class ) {
    		PropertySheetPage page = new PropertySheetPage();
    		PropertySheetEntry entry = new PropertySheetEntry();
    		entry.setPropertySourceProvider(new SpatialEditorPropertySourceProvider());
    		page.setRootEntry(entry);
    		return page;
        }
		return super.getAdapter(adapter);
	}
	
	@Override
	public void dispose() {
		// Deregister from the change manager
		if(this.currentElement != null)
			ChangeManager.getChangeManager().removeChangeListener((ASTNode)currentElement, this);
		super.dispose();
		toolkit.dispose();
	}

	/**
	 * This method ensures that the interface view is updated whenever
	 * changes are made.
	 */
	public void changed(LJEvent event) {
		// Adding or removing declarations or aborters changes the set of rows, so the whole table
		// is refreshed and the content provider rebuilds it. A property change on a single
		// declaration only relabels that row, passing the property name to update.
		if(event instanceof CollectionChangeEvent
				&& ((CollectionChangeEvent)event).getPropertyName().equals("declarations"))
			viewer.refresh();
		if(event instanceof CollectionChangeEvent
				&& ((CollectionChangeEvent)event).getPropertyName().equals("aborters"))
			viewer.refresh();
		if(event instanceof ChangeEvent 
			&& ((ChangeEvent)event).getSource() instanceof InterfaceDeclaration) {			
			viewer.update(event.getSource(), new String[]{((ChangeEvent)event).getPropertyName() });			
			}
	}
}
