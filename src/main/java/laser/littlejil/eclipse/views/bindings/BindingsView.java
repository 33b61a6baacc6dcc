/*
 * Builds a view split vertically into a connector list above and a bindings table below, both
 * driven by the workbench selection. The first selected element becomes the list's input, and
 * choosing a row in the list hands that row's structure node to the bindings table, or null to
 * clear it. Pane proportions travel through the memento: init reads them before any control
 * exists, createPartControl applies them last, and saveState writes them back.
 */
package laser.littlejil.eclipse.views.bindings;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.actions.AddBindingAction;
import laser.littlejil.eclipse.actions.DeleteBindingAction;
import laser.littlejil.eclipse.actions.SelectionTrackerActionContribution;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.propertysources.StandardPropertySourceProvider;
import laser.littlejil.eclipse.views.components.SelectionTracker;
import laser.littlejil.eclipse.views.components.SelectionTrackingViewPart;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetEntry;
import org.eclipse.ui.views.properties.PropertySheetPage;

public class BindingsView extends SelectionTrackingViewPart {

	ConnectorListViewer blistviewer;

	BindingsViewer bindingviewer;

	private SashForm sashform;

	/**
	 * Relative pane heights, list first: the 1:2 default gives the connector list a third of the
	 * height. init may overwrite either entry before createPartControl applies them.
	 */
	private int[] sashweights = new int[] { 1,2 };

	private ConnectorSelectionTracker connectorSelection = 
		new ConnectorSelectionTracker();
	
	public BindingsView() {

	}

	public void saveState(IMemento memento) {
		super.saveState(memento);
		// getWeights has one entry per sash child, and the two pane composites make indexes 0 and
		// 1 valid.
		int[] curweights = sashform.getWeights();
		memento.putInteger("sash_weight1", curweights[0]);
		memento.putInteger("sash_weight2", curweights[1]);

	}

	public void init(IViewSite site, IMemento memento)
			throws PartInitException {
		super.init(site, memento);
		// A null memento or a missing key leaves that entry at its default, so each weight is
		// restored on its own.
		if (memento == null)
			return;
		if (memento.getInteger("sash_weight1") != null) {
			sashweights[0] = memento.getInteger("sash_weight1");
		}
		if (memento.getInteger("sash_weight2") != null) {
			sashweights[1] = memento.getInteger("sash_weight2");
		}

	}

	/**
	 * No connector actions are contributed to the toolbar at present.
	 */
	private void createConnectorActions(ToolBarManager mgr) {

	}

	/**
	 * The add action follows the global tracker plus the connector list's selection, so
	 * blistviewer must already exist. The delete action is tied to bindingviewer, so this runs
	 * only after both viewers are built.
	 */
	private void createBindingActions(ToolBarManager mgr) {
		AddBindingAction addbindingact = 
			new AddBindingAction(SelectionTracker.getTracker());
		addbindingact.setExtraSelectionProvider(blistviewer);
		mgr.add(new SelectionTrackerActionContribution(addbindingact));
		mgr.add(new SelectionTrackerActionContribution(
				new DeleteBindingAction(bindingviewer)));
	}

	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		IActionBars bars = getViewSite().getActionBars();
		// While this view is active, the workbench Undo and Redo commands act on the undo context
		// that ModelManager provides.
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(),
				new UndoActionHandler(getSite(), ModelManager
						.getModelUndoContext()));
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(),
				new RedoActionHandler(getSite(), ModelManager
						.getModelUndoContext()));

		// One two-column layout serves both panes: a label and a toolbar share the first row, and
		// the viewer below spans both columns.
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 2;
		gl.marginHeight = 2;

		sashform = new SashForm(parent, SWT.VERTICAL);
		// Clearing both inputs detaches the change listeners from the step and the connector. The
		// platform disposes the tables before the part, so this runs as the sash goes, while they
		// still stand.
		sashform.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				blistviewer.setInput(null);
				bindingviewer.setInput(null);
			}
		});

		// The composite parent for the connector list:
		Composite connectorcomp = new Composite(sashform, SWT.NONE);
		connectorcomp.setLayout(gl);
		// first row has the label of the viewer, and the toolbar:
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		Label lbl = new Label(connectorcomp, SWT.NONE);
		lbl.setText("Connectors:");
		ToolBar tb = new ToolBar(connectorcomp, SWT.FLAT);
		ToolBarManager tbm = new ToolBarManager(tb);
		tb.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		createConnectorActions(tbm);
		tbm.update(false);
		// next row of the connector list is the list of connectors:
		blistviewer = new ConnectorListViewer(connectorcomp);
		blistviewer.getControl().setLayoutData(gd);
		
		// bindingviewer is read only when a selection arrives, so assigning it further down is
		// fine. The first element of a structured selection is resolved to a structure node for
		// the table; an unresolved element or a non-structured selection clears it.
		blistviewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (event.getSelection() instanceof IStructuredSelection) {
					connectorSelection
							.setSelection(event.getSelection());
					Object input = ((IStructuredSelection) event.getSelection())
							.getFirstElement();
					StructureNode ljstructnode = LJUtils
							.getStructureNodeForSelection(input);
					if (ljstructnode != null) {
						bindingviewer.setInput(ljstructnode);
					} else
						bindingviewer.setInput(null);
				} else {
					bindingviewer.setInput(null);
				}

			}
		});

		// The composite parent for the bindings table editor:
		Composite bindingcomp = new Composite(sashform, SWT.NONE);
		bindingcomp.setLayout(gl);
		// the label
		lbl = new Label(bindingcomp, SWT.NONE);
		lbl.setText("Bindings:");
		ToolBar bindingtb = new ToolBar(bindingcomp, SWT.FLAT);
		ToolBarManager bindingtbm = new ToolBarManager(bindingtb);
		bindingtb.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false));
		// next row of the bindings editor is the table itself:

		bindingviewer = new BindingsViewer(bindingcomp); 
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		bindingviewer.getControl().setLayoutData(gd);
		createBindingActions(bindingtbm);
		bindingtbm.update(false);
		// Applied last because the weight array needs one entry per existing sash child.
		sashform.setWeights(sashweights);
	}
 	
	/**
	 * The first selected element becomes the list's input even if it resolves to no structure
	 * node. When it resolves to a Connector, that connector is also selected and revealed in the
	 * list. A non-structured selection changes nothing.
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		if (event.getSelection() instanceof IStructuredSelection) {

			Object selection = ((IStructuredSelection) event.getSelection())
					.getFirstElement();
			blistviewer.setInput(selection);
			StructureNode snode = LJUtils
					.getStructureNodeForSelection(selection);
			if (snode != null) {
				if (snode instanceof Connector) {
					blistviewer.setSelection(new StructuredSelection(snode),
							true);
				}
			}
		}
	}

	/**
	 * A fresh property sheet page is built on each request, with StandardPropertySourceProvider
	 * supplying properties of the shown objects; other adapters come from the superclass.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter.equals(IPropertySheetPage.class)) {
			PropertySheetPage page = new PropertySheetPage();
			PropertySheetEntry entry = new PropertySheetEntry();
			entry.setPropertySourceProvider(new StandardPropertySourceProvider());
			page.setRootEntry(entry);
			return page;
		} 
		return super.getAdapter(adapter);
	}



	public void setFocus() {
	}

}
