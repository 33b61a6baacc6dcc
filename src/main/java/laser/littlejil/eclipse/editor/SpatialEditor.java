/*
 * Shows one Little-JIL spatial diagram in a GEF graphical editor with a flyout palette, and keeps
 * the editor in step with the model. setInput takes the diagram from a DiagramEditorInput and
 * registers the editor as a change listener on that diagram and as a property listener on the
 * diagram's module file and project; removeListeners undoes all three before a new input and on
 * dispose. configureGraphicalViewer builds a root with an extra post-it layer, zoom actions, a
 * drop listener that turns dropped structural Steps into spatial figures, the context menu and key
 * bindings, and initializeGraphicalViewer then sets the diagram as contents. Saving and dirty
 * state go through the module file returned by getSaveables, and property events close the editor
 * when its module is removed or re-announce dirty state.
 */
package laser.littlejil.eclipse.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.editor.actions.ClearCopyFlagAction;
import laser.littlejil.eclipse.editor.actions.CopyStepsAction;
import laser.littlejil.eclipse.editor.actions.CutStepsAction;
import laser.littlejil.eclipse.editor.actions.PasteStepsAction;
import laser.littlejil.eclipse.editor.parts.LJPartFactory;
import laser.littlejil.eclipse.persistence.DiagramEditorInput;
import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.project.ModuleFile;
import laser.littlejil.eclipse.project.PropertyCollectionChangeEvent;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Step;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayeredPane;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.LayeredPane;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DirectEditAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.PrintAction;
import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.util.TransferDropTargetListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISaveablesSource;
import org.eclipse.ui.Saveable;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

public class SpatialEditor extends GraphicalEditorWithFlyoutPalette 
implements ChangeListener, ISaveablesSource, PropertyChangeListener
{
	/**
	 * Key of the extra freeform layer that createPrintableLayers adds after the primary and
	 * connection layers, so it is painted above them; it has its own FreeformLayout.
	 */
	public static final String POST_IT_LAYER = "POST_IT_LAYER";
	/**
	 * Null until setInput receives a DiagramEditorInput; removeListeners treats a non-null value
	 * as the sign that all three listeners are registered.
	 */
	private Diagram diag = null;
	/**
	 * Built once by getCommonKeyHandler and used as the parent of the viewer's key handler.
	 */
	private KeyHandler sharedKeyHandler;
	private DiagramEditorInput input = null;
	private PaletteRoot palette = null;
	/**
	 * Lets the anonymous Runnable in propertyChange pass the editor to closeEditor, where this
	 * would name the Runnable.
	 */
	private SpatialEditor me = this;
	
	public SpatialEditor()
	{
		// The edit domain must exist before the palette viewer provider is created, since
		// createPaletteViewerProvider passes getEditDomain() to it.
		setEditDomain(new DefaultEditDomain(this));
	}
	
	@Override  
	 protected PaletteViewerProvider createPaletteViewerProvider() 
    {  
        // The added drag source listener lets palette entries be dragged onto the canvas as well
        // as clicked.
        return new PaletteViewerProvider(getEditDomain()) 
        {  
            protected void configurePaletteViewer(PaletteViewer viewer) 
            {  
              super.configurePaletteViewer(viewer);  
              // create a drag source listener for this palette viewer   
              viewer.addDragSourceListener(new TemplateTransferDragSourceListener(viewer));  
            }  
        };  
    }
	@Override
	protected FlyoutPaletteComposite.FlyoutPreferences getPalettePreferences() 
	{
		// Dock side, state and width are read from and written back to the plugin preference store
		// by the returned object.
		return SpatialEditorPaletteFactory.createPalettePreferences();
	}

	@Override
	protected PaletteRoot getPaletteRoot() 
	{
		// Built on the first call and reused afterwards, so every call returns the same root.
		if ( palette == null )
		{
			palette = SpatialEditorPaletteFactory.createPalette();
		}
		return palette;
	}
	public void doSave(IProgressMonitor monitor) 
	{
			// There is at most one saveable, the module file; a failed save shows an error dialog
			// and the loop goes on, and the caller's monitor is replaced by a NullProgressMonitor.
			Saveable[] saveables = getSaveables();
			for (Saveable s:saveables)
			{
				try {
					s.doSave(new NullProgressMonitor());
				} catch (CoreException e) {
					MessageDialog.openError(null, "Save error", e.getMessage());
				}
			}
	}

	public void doSaveAs() 
	{
	}

	public boolean isDirty() 
	{
		// Dirty state is the module file's; with no input or no module file the editor reports not
		// dirty.
		Saveable[] s = getSaveables();
		if ( s.length > 0 )
			return s[0].isDirty();
		return false;
	}

	public boolean isSaveAsAllowed() 
	{
		return false;
	}
	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		final GraphicalViewer viewer = getGraphicalViewer();
		// Printable layers in painting order: primary, connections, then the post-it layer;
		// scrolling and zoom of the scalable root apply to all of them.
		ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart()
		{
			@Override
			protected LayeredPane createPrintableLayers() 
			{
				FreeformLayeredPane layeredPane = new FreeformLayeredPane();
				layeredPane.add(new FreeformLayer(), PRIMARY_LAYER);
				layeredPane.add(new ConnectionLayer(), CONNECTION_LAYER);
				FreeformLayer postitlayer = new FreeformLayer();
				postitlayer.setLayoutManager(new FreeformLayout());
				layeredPane.add(postitlayer,POST_IT_LAYER);
				return layeredPane;
			}
		};
		// The zoom list offers fit-all, fit-width and fit-height besides the manager's numeric
		// levels, and the view starts at 100%.
		List zoomLevels = new ArrayList();
		zoomLevels.add(ZoomManager.FIT_ALL);
		zoomLevels.add(ZoomManager.FIT_WIDTH);
		zoomLevels.add(ZoomManager.FIT_HEIGHT);
		root.getZoomManager().setZoomLevelContributions(zoomLevels);
		IAction zoomIn = new ZoomInAction(root.getZoomManager());
		IAction zoomOut = new ZoomOutAction(root.getZoomManager());
		// Registered so the zoom actions can be found by id in the action registry.
		getActionRegistry().registerAction(zoomIn);
		getActionRegistry().registerAction(zoomOut);
		root.getZoomManager().setZoom(1.0);
		// Accepts items carried by LocalSelectionTransfer, such as a selection dragged from
		// another view, and places each structural Step as a spatial figure at the drop point.
		viewer.addDropTargetListener(new TransferDropTargetListener()
		{
			@Override
			public void dropAccept(DropTargetEvent event) 
			{
				System.out.println(event);
			}
			@Override
			public void drop(DropTargetEvent event) 
			{
				System.out.println(event);
				// The dragged items are read from the transfer's stored selection, not from the
				// event's data field.
				ISelection sel = LocalSelectionTransfer.getTransfer().getSelection();
				if ( sel instanceof IStructuredSelection )
				{
					IStructuredSelection ssel = (IStructuredSelection)sel;
					for (Iterator itr = ssel.iterator();itr.hasNext();)
					{
						Object obj = itr.next();
						if ( obj instanceof Step )
						{
							//Compute mouse point: the event gives display coordinates, the diagram
							// those of its figure, past the canvas's scrolling and zoom
							Point pt = new Point(viewer.getControl().toControl(event.x,event.y));
							((GraphicalEditPart)viewer.getContents()).getFigure().translateToRelative(pt);
							// Each Step in the selection gets its own builder and is placed at the
							// same point pt; with two steps dropped, both representations start at
							// that point.
							StructuralPasteBuilder builder = new StructuralPasteBuilder(input.getDiagram());
							builder.createSpatialRep((Step)obj,pt,diag);
						}
					}
					// Refresh runs once after every dropped step has been built, so the new
					// spatial nodes get figures.
					forceRefresh();
				}
			}
			@Override
			public void dragOver(DropTargetEvent event) 
			{
				System.out.println(event);
			}
			@Override
			public void dragOperationChanged(DropTargetEvent event) 
			{
				System.out.println(event);
			}
			@Override
			public void dragLeave(DropTargetEvent event) 
			{
				System.out.println(event);
			}
			@Override
			public void dragEnter(DropTargetEvent event) 
			{
				System.out.println(event);
			}
			@Override
			public boolean isEnabled(DropTargetEvent event) 
			{
				// Enabled only when every selected item is a Step; for example a Step plus a
				// String gives false, while an empty structured selection gives true because the
				// loop never runs.
				LocalSelectionTransfer transfer = (LocalSelectionTransfer)getTransfer();
				if ( transfer.getSelection() instanceof IStructuredSelection)
				{
					IStructuredSelection sel = (IStructuredSelection)transfer.getSelection();
					boolean enabled = true;
					for (Iterator itr= sel.iterator();itr.hasNext();)
					{
						Object obj = itr.next();
						enabled = enabled && (obj instanceof Step);
					}
					return enabled;
				}
				return false;
			}

			@Override
			public Transfer getTransfer() 
			{
				return LocalSelectionTransfer.getTransfer();
			}
		});
		SpatialContextMenuProvider contextMenu = new SpatialContextMenuProvider(getGraphicalViewer(),getActionRegistry());
		viewer.setContextMenu(contextMenu);
		// Registering with the site lets the workbench add its contributions to this viewer's
		// context menu.
		getSite().registerContextMenu(contextMenu,viewer);
		viewer.setRootEditPart(root);
		viewer.setEditPartFactory(new LJPartFactory());
		// Keys the viewer's handler does not consume are passed to the shared handler, which maps
		// Delete and F2.
		viewer.setKeyHandler(new GraphicalViewerKeyHandler(viewer).setParent(getCommonKeyHandler()));
	}
	
	   KeyHandler getCommonKeyHandler()
	   {
	      if (sharedKeyHandler == null) 
	      {
	         sharedKeyHandler = new KeyHandler();
	         // Delete (character 127, no modifiers) runs the registry's delete action; F2 runs
	         // direct edit.
	         sharedKeyHandler.put(
	                 KeyStroke.getPressed(SWT.DEL, 127, 0), 
	                 getActionRegistry().getAction(ActionFactory.DELETE.getId()));
	         sharedKeyHandler.put(   
	                 KeyStroke.getPressed(SWT.F2, 0), 
	                 getActionRegistry().getAction(GEFActionConstants.DIRECT_EDIT));
	      }
	      return sharedKeyHandler;
	   }
	   public void selectStep(Step s)
	   {
		   try {
			// The structural step is wrapped as its spatial facet within this diagram, and that
			// facet is the key under which the viewer's edit part registry holds its edit part; if
			// no adapter exists, the selection is left as it was.
			laser.lj.ast.spatial.Step stepfacet = (laser.lj.ast.spatial.Step)FactoryFactory.createASTNodeAdapterFactory().wrapAsSpatialNode(s,diag);
			getGraphicalViewer().setSelection(new StructuredSelection(getGraphicalViewer().getEditPartRegistry().get(stepfacet)));
		} catch (NoSuchAdapterForNodeException e) {
		}
	   }
	protected void setInput(IEditorInput input) {
		// Old listeners are dropped first, so switching input never leaves the editor registered
		// on the previous diagram, file or project.
		removeListeners();
		super.setInput(input);
		// Only a DiagramEditorInput sets the diagram and registers listeners; other inputs leave
		// diag, input and the listened objects as they were.
		if ( input instanceof DiagramEditorInput )
		{
			this.input = (DiagramEditorInput)input;
			diag = ((DiagramEditorInput)input).getDiagram();
			setPartName(diag.getDiagramName());
			ChangeManager.getChangeManager().addChangeListener(diag, this);
			// The module file and its project send the dirty and removal events handled in
			// propertyChange.
			listenedFile = ModelManager.getModuleFileForModule(LJUtils.getModule(diag));
			listenedFile.addPropertyChangeListener(this);
			listenedProject = ModelManager.getManager().getLittleJilProject(listenedFile.getProject());
			listenedProject.addPropertyChangeListener(this);
		}
	}

	/**
	 * Module file and project that setInput listens to, kept so that their listeners are removed
	 * also once the module's file is gone (the editor closes when its module is removed).
	 */
	private ModuleFile listenedFile;
	private LittleJilProject listenedProject;

	private void removeListeners()
	{
		// A non-null diag means setInput registered on all three, so all three are removed
		// together.
		if ( diag != null )
		{
			ChangeManager.getChangeManager().removeChangeListener(diag,this);
			listenedFile.removePropertyChangeListener(this);
			listenedProject.removePropertyChangeListener(this);
		}
	}

	/**
	 * A closed editor stops listening to its diagram, module file and project.
	 */
	@Override
	public void dispose()
	{
		removeListeners();
		super.dispose();
	}

	@Override
	protected void initializeGraphicalViewer()
	{
		super.initializeGraphicalViewer();
        // The diagram from setInput becomes the viewer contents; LJPartFactory, set in
        // configureGraphicalViewer, builds its edit parts.
        getGraphicalViewer().setContents(diag); 
	}
	@Override
	protected void createActions() {
		super.createActions();
		ActionRegistry registry = getActionRegistry();
		// GEF's command-stack undo and redo are swapped for workbench operation handlers on the
		// model's undo context, under the same action ids, so Undo and Redo work on that context's
		// history.
		registry.removeAction(registry.getAction(ActionFactory.UNDO.getId()));
		registry.removeAction(registry.getAction(ActionFactory.REDO.getId()));
		UndoActionHandler handler = new UndoActionHandler(getSite(),ModelManager.getModelUndoContext());
		handler.setId(ActionFactory.UNDO.getId());
		registry.registerAction(handler);
		RedoActionHandler redohandler = new RedoActionHandler(getSite(),ModelManager.getModelUndoContext());
		redohandler.setId(ActionFactory.REDO.getId());
		registry.registerAction(redohandler);
		IAction action;
		action = new DirectEditAction(this);
		registry.registerAction(action);
		// Selection actions are re-checked on every selection change: direct edit, copy, cut and
		// clear flag; paste is left out of this list.
		getSelectionActions().add(action.getId());
		registry.registerAction(new PrintAction(this));
		registry.registerAction(new CopyStepsAction(this));
		getSelectionActions().add(ActionFactory.COPY.getId());
		registry.registerAction(new CutStepsAction(this));
		getSelectionActions().add(ActionFactory.CUT.getId());
		registry.registerAction(new PasteStepsAction(this));
		registry.registerAction(new ClearCopyFlagAction(this));
		getSelectionActions().add("clear flag");
	}
	
	/**
	 * Re-checks whether the registered paste action is enabled, since paste is not updated on
	 * selection changes.
	 */
	public void updatePaste()
	{
		((WorkbenchPartAction)getActionRegistry().getAction(ActionFactory.PASTE.getId())).update();
	}

	/**
	 * Provide specific adapter requests.
	 */
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class type) {
		// Return a property sheet page.
		if (type == IPropertySheetPage.class) {
			// A new property page is built on each request; its edits run as commands on the
			// editor's command stack, with property sources from
			// SpatialEditorPropertySourceProvider.
			PropertySheetPage page = new PropertySheetPage();
			UndoablePropertySheetEntry entry = new UndoablePropertySheetEntry(getCommandStack());
			entry.setPropertySourceProvider(new SpatialEditorPropertySourceProvider());
			page.setRootEntry(entry);
			return page;
		}
		// Control the ZoomManager
		else if (type == ZoomManager.class) {
			// The scalable root edit part stores its ZoomManager as a viewer property keyed by the
			// class's string form, so this returns that manager.
			return getGraphicalViewer().getProperty(
					ZoomManager.class.toString());
		} else {
			return super.getAdapter(type);
		}
	}

	public void changed(LJEvent event) 
	{
		// Only a diagramName change updates the editor tab title; all other events are ignored.
		if ( event instanceof ChangeEvent )
		{
			ChangeEvent evt = (ChangeEvent)event;
			if ( evt.getPropertyName().equals("diagramName") )
			{
				this.setPartName(diag.getDiagramName());
			}
		}		
	}

	/**
	 * Both saveable queries return a new one-element array holding the module file, or an empty
	 * array before any input is set and once the module's file is gone.
	 */
	public Saveable[] getActiveSaveables() {
		return getSaveables();
	}

	public Saveable[] getSaveables() {
		// The module file is looked up again on each call, so once the module's file is gone the
		// array becomes empty.
		Saveable file = input == null ? null : ModelManager.getModuleFileForModule(LJUtils.getModule(input.getDiagram()));
		return file == null ? new Saveable[0] : new Saveable[]{file};
	}
	public void propertyChange(final PropertyChangeEvent evt) {
		// syncExec runs the handler on the UI thread and blocks the sender until it finishes,
		// because closing the editor and firing part properties need that thread.
		Display.getDefault().syncExec( new Runnable()
		{
			public void run() 
			{
				if ( evt instanceof PropertyCollectionChangeEvent )
				{
					PropertyCollectionChangeEvent colc = (PropertyCollectionChangeEvent)evt;
					// When a collection event reports removal of this diagram's module as its new
					// value, the editor closes without saving; other collection events are
					// ignored.
					if ( colc.getNewValue() != null &&
							colc.getAction().equals(PropertyCollectionChangeEvent.Action.REMOVE) &&
							colc.getNewValue().equals(LJUtils.getModule(diag)))
					{
						getSite().getWorkbenchWindow().getActivePage().closeEditor(me, false);
					}
				}
				else if ( evt.getPropertyName().equals("MODULE_IS_DIRTY") )
				{
					firePropertyChange(IEditorPart.PROP_DIRTY);
				}

			}
		});
	}
	public void forceRefresh()
	{
		// Only the direct children of the diagram's edit part are refreshed, not the diagram part
		// itself.
		for (Object part : getGraphicalViewer().getContents().getChildren())
			((EditPart)part).refresh();
	}
}
