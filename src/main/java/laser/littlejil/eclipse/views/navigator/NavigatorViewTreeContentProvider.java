/*
 * Supplies the Little-JIL part of an Eclipse Common Navigator tree, together with save support for
 * module files. The pipelined calls swap each .ljx IFile for its ModuleFile node. getChildren
 * expands a module into four cached ModuleItemContainer groups and a step declaration into its
 * connector targets. Every module, module file and project reached this way gets this provider
 * registered as a listener once, tracked in the three attached sets, and dispose removes them all.
 * Model changes arrive through changed and propertyChange, which refresh the viewer kept by
 * inputChanged and, once doInit has run, fire saveable opened, closed and dirty events.
 */
package laser.littlejil.eclipse.views.navigator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.placeholders.ModuleItemContainer;
import laser.littlejil.eclipse.placeholders.SimpleHandlerSurrogate;
import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.project.ModuleFile;
import laser.littlejil.eclipse.project.PropertyCollectionChangeEvent;
import laser.lj.ast.ASTNode;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.Saveable;
import org.eclipse.ui.navigator.ICommonContentExtensionSite;
import org.eclipse.ui.navigator.IPipelinedTreeContentProvider;
import org.eclipse.ui.navigator.PipelinedShapeModification;
import org.eclipse.ui.navigator.PipelinedViewerUpdate;
import org.eclipse.ui.navigator.SaveablesProvider;

public class NavigatorViewTreeContentProvider extends SaveablesProvider implements ITreeContentProvider, IAdaptable, ChangeListener, IPipelinedTreeContentProvider, PropertyChangeListener{

    /**
     * Four containers per module, built on the first getChildren call for that module and returned
     * as the same array afterwards, so changed can refresh exactly the objects the tree holds; an
     * entry is dropped only when a project reports the module removed.
     */
    HashMap<Module,ModuleItemContainer[]> containerCache = new HashMap<Module,ModuleItemContainer[]>();
    /**
     * Modules this provider is registered with in the ChangeManager; checking membership before
     * adding keeps registration to one per module, and dispose walks this set to unregister.
     */
    Set<Module> attachedModules = new HashSet<Module>();
    /**
     * ModuleFiles this provider listens to for property changes, filled by getModuleFileForModule
     * and emptied per file on module removal or wholesale by dispose.
     */
    Set<ModuleFile> attachedModuleFiles = new HashSet<ModuleFile>();
    /**
     * Projects listened to for module add and remove events, filled by convertModules.
     */
    Set<LittleJilProject> attachedProjects = new HashSet<LittleJilProject>();
    /**
     * Lets the anonymous Runnables in propertyChange pass this provider as the listener to remove,
     * where plain this would be the Runnable.
     */
    NavigatorViewTreeContentProvider me;

    public NavigatorViewTreeContentProvider(){
    	me=this;
    }
    
    /**
     * Returns null when the manager has no file for the module; a file is registered and announced
     * only the first time it is seen here.
     */
    private ModuleFile getModuleFileForModule(Module m){
        ModuleFile mf = ModelManager.getModuleFileForModule(m);
        if (mf != null && !attachedModuleFiles.contains(mf)){
            mf.addPropertyChangeListener(this);
            attachedModuleFiles.add(mf);
            // Announced, so that a module added after the input was set can be saved here too.
            if (saveableContext)
                fireSaveablesOpened(new Saveable[]{mf});
        }
        return mf;
    }
    
    /**
     * Set only by doInit; until then inputChanged, getModuleFileForModule and propertyChange fire
     * no saveable events.
     */
    private boolean saveableContext = false;

	@Override
	protected void doInit() {
		saveableContext = true;
		super.doInit();
	}
	
	/**
	 * The ModuleFile is unwrapped first, so it takes the Module branch below; unknown element
	 * types give null.
	 */
	public Object[] getChildren(Object parentElement) {
	
		if(parentElement instanceof ModuleFile)
			parentElement = ((ModuleFile)parentElement).getModule();
		
		if(parentElement instanceof LittleJilProject){
		    // The modules are returned as the children, and each one is registered for AST change
		    // events on the way.
		    Object[] modules = ((LittleJilProject)parentElement).getModules().toArray();
		    for(Object mod : modules){
		        synchronized(attachedModules){
		            if (!attachedModules.contains(mod)){
		                ChangeManager.getChangeManager().addChangeListener((ASTNode)mod, this, true);
		                attachedModules.add((Module)mod);
		            }
		        }
		    }
		    return modules;
		}
		if(parentElement instanceof Module){
		    
		    // Reusing the cached array keeps container identity stable, which changed relies on
		    // when it refreshes them.
		    if (containerCache.containsKey(parentElement)){
		        return containerCache.get(parentElement);
		    }
			ModuleItemContainer[] elem = new ModuleItemContainer[4];
			elem[0] = new ModuleItemContainer("Diagrams",(Module)parentElement,ModuleItemContainer.Mode.DIAGRAMS);
			elem[1] = new ModuleItemContainer("Process Fragments",(Module)parentElement,ModuleItemContainer.Mode.FRAGMENTS);
			elem[2] = new ModuleItemContainer("Exported Step Names",(Module)parentElement,ModuleItemContainer.Mode.EXPORTED_STEPS);
			elem[3] = new ModuleItemContainer("Imported Step Names",(Module)parentElement,ModuleItemContainer.Mode.IMPORTED_STEPS);
			
			containerCache.put((Module)parentElement, elem);
			return elem;
		}
		if(parentElement instanceof ModuleItemContainer){
		    return ((ModuleItemContainer)parentElement).getChildren();
		}
		// Children come in the order substeps, reactions, then handlers, mapped to their targets.
		if (parentElement instanceof StepDeclaration){
			StepDeclaration decl = (StepDeclaration)parentElement;
			ArrayList<Connector> conns = new ArrayList<Connector>();
			conns.addAll(decl.getSubsteps());
			conns.addAll(decl.getReactions());
			conns.addAll(decl.getHandlers());
			return this.connectorListToTargetList(conns).toArray();
		}
		// The suffix is compared case-insensitively, so "Main.LJX" matches; if the project has no
		// module for the file, m is null and the recursive call matches no branch and returns
		// null.
		if (parentElement instanceof IFile){
			IFile f = (IFile)parentElement;
			if (f.getName().toLowerCase().endsWith(".ljx")){
				LittleJilProject project = ModelManager.getManager().getLittleJilProject(f.getProject());
				if (project != null){
					Module m = project.moduleForFile(f);
					synchronized(attachedModules){
						if (m != null && !attachedModules.contains(m)){
							ChangeManager.getChangeManager().addChangeListener(m, this, true);
							attachedModules.add(m);
						}
					}
					return this.getChildren(m);
				}
				
			}	
		}
		
		return null;
		
	}
	
	/**
	 * Example: connectors [substep to A, handler with no target, reaction with no target] give [A,
	 * surrogate wrapping the handler]; an untargeted handler still shows, but any other untargeted
	 * connector is skipped.
	 */
	protected List<Object> connectorListToTargetList(List<? extends Connector> connectors){
		ArrayList<Object> targets = new ArrayList<Object>();
		for (Connector c : connectors){
			if (c instanceof HandlerConnector &&
					c.getTarget() == null){
				targets.add(new SimpleHandlerSurrogate((HandlerConnector)c));
			}
			else if (c.getTarget() == null) continue; 
			else
				targets.add(c.getTarget());
		}
		return targets;
	}

	/**
	 * Only a ModuleFile has a known parent, its project; every other element reports null.
	 */
	public Object getParent(Object element) {
		if (element instanceof ModuleFile){
			return ((ModuleFile)element).getProject();
		}
		return null;
	}

	/**
	 * Answers without building children where it can: ModuleFile, Module and any .ljx file count
	 * as having children outright, while a container is asked for its actual children.
	 */
	public boolean hasChildren(Object element) {
		if (element instanceof ModuleFile) return true;
		if (element instanceof StepDeclaration){
			StepDeclaration decl = (StepDeclaration)element;
			if (decl.getSubsteps().isEmpty() &&
					decl.getReactions().isEmpty() &&
					decl.getHandlers().isEmpty()){
				return false;
			}
			return true;
		}
		if (element instanceof LittleJilProject){
			if (((LittleJilProject) element).getModules().size() > 0) return true;
			return false;
		}
		if (element instanceof ModuleItemContainer){
		    Object[] children = ((ModuleItemContainer)element).getChildren();
		    if (children != null && children.length > 0)
		        return true;
		}
		if(element instanceof Module) return true;
		if (element instanceof IFile){
			IFile f = (IFile)element;
			if (f.getName().toLowerCase().endsWith(".ljx"))
				return true;
			return false;
		}
		return false;
	}

	/**
	 * Roots are the workspace Little-JIL projects, and only when the input is the ModelManager.
	 */
	public Object[] getElements(Object inputElement) {
		if(inputElement instanceof ModelManager){
			return ((ModelManager)inputElement).getWorkspaceLJProjects();
		}
		return null;
	}

	/**
	 * Unregisters from every module, module file and project recorded in the attached sets; the
	 * container cache is left as it is.
	 */
	public void dispose() {
	    for (Module m : attachedModules){
	        ChangeManager.getChangeManager().removeChangeListener(m, this);
	    }
	    attachedModules.clear();
	    for (ModuleFile f : attachedModuleFiles){
	        f.removePropertyChangeListener(this);
	    }
	    attachedModuleFiles.clear();
	    for (LittleJilProject p : attachedProjects){
	        p.removePropertyChangeListener(this);
	    }
	    attachedProjects.clear();
	}

	/**
	 * Announces all workspace module files as saveables later on the display thread, then keeps
	 * the viewer that changed and propertyChange refresh.
	 */
	public void inputChanged(final Viewer viewer, Object oldInput, Object newInput) {
		if (newInput != null && saveableContext ){
			Display.getDefault().asyncExec(new Runnable(){
				@Override
				public void run() {
					NavigatorViewTreeContentProvider.this.fireSaveablesOpened(
							NavigatorViewTreeContentProvider.this.getSaveables());
				}
				
			});
			
		}
		if (viewer instanceof StructuredViewer && viewer != this.viewer){
			this.viewer = (StructuredViewer)viewer;
		}
	}

	/**
	 * A ModuleFile is shown in the tree as itself, so it is its own single element.
	 */
	public Object[] getElements(Saveable saveable) {
		if (saveable instanceof ModuleFile){
			return new Object[]{saveable};
		}
		return null;
	}

	/**
	 * An AST node maps to the module file of its enclosing module; this lookup can also attach the
	 * listener and announce the file as opened.
	 */
	public Saveable getSaveable(Object element) {
		if (element instanceof ModuleFile)
			return (Saveable)element;
		if (element instanceof ASTNode){
			return this.getModuleFileForModule(LJUtils.getModule(((ASTNode)element)));
		}
		return null;
	}

	/**
	 * Walks every module of every workspace project, skipping modules with no file; unlike
	 * getModuleFileForModule it attaches no listeners.
	 */
	public Saveable[] getSaveables() {
		List<ModuleFile> moduleFiles = new ArrayList<ModuleFile>();
		for (LittleJilProject prj : ModelManager.getManager().getWorkspaceLJProjects()){
			for (Module mod : prj.getModules()){
				ModuleFile mf = ModelManager.getModuleFileForModule(mod);
				if (mf != null)
					moduleFiles.add(mf);
			}
		}
		return moduleFiles.toArray(new ModuleFile[0]);
	}
	
	/**
	 * Exposes this object as the SaveablesProvider; any other adapter request yields null.
	 */
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		if (adapter.equals(SaveablesProvider.class)) return this;
		return null;
	}

	/**
	 * Stays null until inputChanged supplies a StructuredViewer, and changed does nothing while it
	 * is null.
	 */
	public StructuredViewer viewer;
	
	/**
	 * A module event refreshes only that module's cached containers. When a connector's "target"
	 * changes, its source step is refreshed so the new child appears. All other sources are
	 * refreshed directly.
	 */
	public void changed(LJEvent event) {
		if (viewer==null) return;
		if (event.getSource() instanceof ASTNode){

			StructureNode node;
			try {
				node = FactoryFactory.createASTNodeAdapterFactory().wrapAsStructureNode(
						(ASTNode)event.getSource());
				if (node instanceof Module){
				    ModuleItemContainer[] moduleItems = containerCache.get(node);
				    if (moduleItems != null){
				        for (ModuleItemContainer c : moduleItems){
				            viewer.refresh(c);
				        }
				    }
				    return;
				}
				if (event instanceof ChangeEvent && 
						event.getSource() instanceof Connector){
					ChangeEvent evt = (ChangeEvent)event;
					if (evt.getPropertyName().equals("target")){
						Connector c = (Connector)event.getSource();
						viewer.refresh(c.getSource());
					}
				}
				viewer.refresh(event.getSource());
				
			} catch (NoSuchAdapterForNodeException e) {
				//ignore
			}
			// Reached after the adapter path as well as after a NoSuchAdapterForNodeException is
			// swallowed, so an unwrappable source still gets refreshed, first with label updates
			// and then plainly.
			viewer.refresh(event.getSource(),true);
			viewer.refresh(event.getSource());
		}
		
	}

	
	
	
	/**
	 * Rewrites the set in place: each .ljx IFile is removed and replaced by its ModuleFile,
	 * attaching project, module and file listeners as needed. Example: {a.ljx, b.txt} with a.ljx
	 * loading module M becomes {b.txt, file of M}. An .ljx file whose project or module cannot be
	 * found is removed without a replacement.
	 */
	private void convertModules(Set children, Object parent){
		
		ArrayList<Object> oldChildren = new ArrayList<Object>();
		ArrayList<ModuleFile> newChildren = new ArrayList<ModuleFile>();
		for (Object o : children){
			if (o instanceof IFile && ((IFile)o).getName().endsWith(".ljx")){
				IFile f = (IFile) o;
				oldChildren.add(o);
				LittleJilProject project = ModelManager.getManager().getLittleJilProject(f.getProject());
				if (project != null){
				    synchronized(attachedProjects){
				        if (!attachedProjects.contains(project)){
				            project.addPropertyChangeListener(this);
				            attachedProjects.add(project);
				        }
				    }
				    Module m = project.moduleForFile(f);
				    if (m != null){
				        synchronized(attachedModules){
				            if (!attachedModules.contains(m)){
				                ChangeManager.getChangeManager().addChangeListener(m, this, true);
				                attachedModules.add(m);
				            }
				        }
				        ModuleFile mf = this.getModuleFileForModule(m);
                        newChildren.add(mf);
				    }
					
				}
			}
		}
		// Done after the loop because changing a HashSet while iterating over it throws
		// ConcurrentModificationException.
		children.removeAll(oldChildren);
		children.addAll(newChildren);
	}
	

	/**
	 * A ModuleFile parent gets its module's four containers added; any other parent has its .ljx
	 * file children converted.
	 */
	public void getPipelinedChildren(Object aParent, Set theCurrentChildren) {
		if (aParent instanceof ModuleFile){
			for (Object c : this.getChildren(((ModuleFile) aParent).getModule())){
				theCurrentChildren.add(c);
			}
			return;
		}
		this.convertModules(theCurrentChildren,aParent);
	}

	/**
	 * Top-level elements go through the same IFile to ModuleFile conversion.
	 */
	public void getPipelinedElements(Object anInput, Set theCurrentElements) {
		this.convertModules(theCurrentElements,null);
	}

	/**
	 * The suggested parent is accepted unchanged.
	 */
	public Object getPipelinedParent(Object anObject, Object aSuggestedParent) {
		return aSuggestedParent;
	}

	/**
	 * Adds, removes, refreshes and updates all convert their elements, so the viewer is handed
	 * ModuleFiles rather than the raw .ljx files.
	 */
	public PipelinedShapeModification interceptAdd(
			final PipelinedShapeModification anAddModification) {
		convertModules(anAddModification.getChildren(),null);
		return anAddModification;
	}

	public boolean interceptRefresh(
			PipelinedViewerUpdate aRefreshSynchronization) {
		convertModules(aRefreshSynchronization.getRefreshTargets(),null);
		return true;
	}

	public PipelinedShapeModification interceptRemove(
			PipelinedShapeModification aRemoveModification) {
		convertModules(aRemoveModification.getChildren(),null);
		return aRemoveModification;
	}

	public boolean interceptUpdate(
			PipelinedViewerUpdate anUpdateSynchronization) {
		convertModules(anUpdateSynchronization.getRefreshTargets(),null);
		return true;
	}


	/**
	 * init, restoreState and saveState keep no state.
	 */
	public void init(ICommonContentExtensionSite aConfig) {
		
	}

	public void restoreState(IMemento aMemento) {
		
	}

	public void saveState(IMemento aMemento) {
		
	}

	/**
	 * All handling is posted to the display thread with asyncExec, because SWT widgets may be
	 * touched only there.
	 */
	public void propertyChange(final PropertyChangeEvent event) {
		Display.getDefault().asyncExec(new Runnable(){
			public void run(){
				// Collection events are acted on only when a project is their source; those from
				// other sources are ignored.
				if (event instanceof PropertyCollectionChangeEvent){
					PropertyCollectionChangeEvent pcevt = (PropertyCollectionChangeEvent)event;
					
					if (event.getSource() instanceof LittleJilProject){	//either added or removed a module
						// On module removal, the removed module is read from getNewValue: it stops being
						// listened to and its containers are dropped, and the matching ModuleFile stops
						// being listened to and is announced closed.
						if (event.getPropertyName().equals("MODULES") && pcevt.getAction().equals(PropertyCollectionChangeEvent.Action.REMOVE)){
							Module removed = (Module)pcevt.getNewValue();
							ChangeManager.getChangeManager().removeChangeListener(removed, me);
							synchronized(attachedModules){
								attachedModules.remove(removed);
							}
							containerCache.remove(removed);
							ModuleFile removemf = null;
							// The whole set is scanned, so if several files match, the last one
							// found is the one removed.
							for (ModuleFile mf : attachedModuleFiles){
								if (mf.getModule().equals(pcevt.getNewValue())){
									removemf = mf;
								}
							}
							if (removemf != null){
								removemf.removePropertyChangeListener(me);
								attachedModuleFiles.remove(removemf);
								if (saveableContext)
									fireSaveablesClosed(new Saveable[]{removemf});
							}
						}
						// Refreshes the project as the tree holds it, so its module list is rebuilt.
						viewer.refresh(((LittleJilProject) event.getSource()).getEProject(),true);
						
					}
				}
				else if (event instanceof java.beans.PropertyChangeEvent){
					// A plain property change is posted once more. It updates only the changed
					// property of the source's label, then raises a dirty change. For that event
					// the source is cast to Saveable, as it is when a ModuleFile is the source.
					Display.getDefault().asyncExec(new Runnable(){
						public void run(){
							viewer.update(event.getSource(), new String[]{event.getPropertyName()});
							if (saveableContext){
								fireSaveablesDirtyChanged(new Saveable[]{(Saveable)event.getSource()});
							}
						}
					});
				}
			}
		});
		
	}



	
}
