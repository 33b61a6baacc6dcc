/*
 * Creates one ModelManager on the first getManager call and registers it for post-change workspace
 * events. ExecuteOperation, UndoOperation and RedoOperation go to the workbench operation history,
 * and ExecuteOperation first tags each operation with one shared undo context. A static history
 * listener runs the queued post-operation callbacks after any operation with that context ends,
 * however it was started. Projects are read lazily into a map, and resourceChanged forwards .ljx
 * additions, removals and moves to projects already read, dropping a project that closes, opens or
 * is removed.
 */
package laser.littlejil.eclipse.project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.lj.ast.structure.Module;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * Singleton that runs every model operation on the workbench operation history under one model
 * undo context, holds the model lock, and knows the process projects of the workspace: every
 * open project is one, its .ljx files are its modules.
 */
public class ModelManager implements IResourceChangeListener {

	/**
	 * Set once by getManager under the class lock.
	 */
	private static ModelManager manager;

	/**
	 * Shared model lock; ModuleFile.doSave holds its read lock while serializing a module.
	 */
	private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * The history listener uses this context to tell model operations from all others.
	 */
	private static final IUndoContext undoContext = new ObjectUndoContext(ModelManager.class, "Process Model");

	/**
	 * Insertion-ordered and duplicate-free: a callback queued twice before an operation ends runs
	 * once, in the order first queued.
	 */
	private static final Set<Runnable> postOpCallbacks = new LinkedHashSet<Runnable>();

	static {
		// The callbacks also run when the Edit menu undoes or redoes a model operation, which
		// goes to the history without passing through this class.
		OperationHistoryFactory.getOperationHistory().addOperationHistoryListener(new IOperationHistoryListener() {
			public void historyNotification(OperationHistoryEvent event) {
				switch (event.getEventType()) {
				case OperationHistoryEvent.DONE:
				case OperationHistoryEvent.UNDONE:
				case OperationHistoryEvent.REDONE:
				// A failed operation also drains the queue, so its callbacks do not wait for a
				// later operation.
				case OperationHistoryEvent.OPERATION_NOT_OK:
					if (event.getOperation().hasContext(undoContext))
						runPostOpCallbacks();
				}
			}
		});
	}

	private final Map<IProject, LittleJilProject> projects = new HashMap<IProject, LittleJilProject>();

	private ModelManager() {
	}

	public static synchronized ModelManager getManager() {
		if (manager == null) {
			manager = new ModelManager();
			// Registered once, at creation; earlier resource changes are not seen.
			ResourcesPlugin.getWorkspace().addResourceChangeListener(manager, IResourceChangeEvent.POST_CHANGE);
		}
		return manager;
	}

	public static ReentrantReadWriteLock getLock() {
		return lock;
	}

	public static IUndoContext getModelUndoContext() {
		return undoContext;
	}

	public static void ExecuteOperation(IUndoableOperation op) {
		// The context must be added before execute, or the history listener would not run the
		// callbacks for this operation.
		op.addContext(undoContext);
		try {
			report(OperationHistoryFactory.getOperationHistory().execute(op, null, null));
		} catch (ExecutionException e) {
			EditorPlugin.handleError(op.getLabel(), e);
		}
	}

	public static void UndoOperation(IUndoableOperation op) {
		try {
			report(OperationHistoryFactory.getOperationHistory().undoOperation(op, null, null));
		} catch (ExecutionException e) {
			EditorPlugin.handleError(op.getLabel(), e);
		}
	}

	public static void RedoOperation(IUndoableOperation op) {
		try {
			report(OperationHistoryFactory.getOperationHistory().redoOperation(op, null, null));
		} catch (ExecutionException e) {
			EditorPlugin.handleError(op.getLabel(), e);
		}
	}

	/**
	 * Only ERROR severity is reported; a cancelled or warning status passes silently.
	 */
	private static void report(IStatus status) {
		if (status.getSeverity() == IStatus.ERROR)
			EditorPlugin.handleError(status.getMessage(), status.getException());
	}

	/**
	 * Queues a callback to run once after the current operation; a callback queued twice runs once.
	 */
	public static void addPostOpCallback(Runnable callback) {
		synchronized (postOpCallbacks) {
			postOpCallbacks.add(callback);
		}
	}

	private static void runPostOpCallbacks() {
		Runnable[] callbacks;
		synchronized (postOpCallbacks) {
			// The queue is copied and cleared under the lock, then run outside it, so a callback
			// that queues another leaves it for the next operation.
			callbacks = postOpCallbacks.toArray(new Runnable[0]);
			postOpCallbacks.clear();
		}
		for (Runnable callback : callbacks)
			callback.run();
	}

	/**
	 * Null for a closed project. The modules of a project are read the first time it is asked for.
	 */
	public synchronized LittleJilProject getLittleJilProject(IProject project) {
		// A closed project is never stored, so reopening it starts from a fresh read.
		if (!project.isOpen())
			return null;
		LittleJilProject ljproject = projects.get(project);
		if (ljproject == null) {
			ljproject = new LittleJilProject(project);
			projects.put(project, ljproject);
		}
		return ljproject;
	}

	public LittleJilProject[] getWorkspaceLJProjects() {
		List<LittleJilProject> result = new ArrayList<LittleJilProject>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			// Reads every open project not yet read, so the first call scans all their module
			// files.
			LittleJilProject ljproject = getLittleJilProject(project);
			if (ljproject != null)
				result.add(ljproject);
		}
		return result.toArray(new LittleJilProject[0]);
	}

	public static ModuleFile getModuleFileForModule(Module module) {
		// Linear search over all open projects; null when none holds the module.
		for (LittleJilProject project : getManager().getWorkspaceLJProjects()) {
			ModuleFile file = project.getModuleFile(module);
			if (file != null)
				return file;
		}
		return null;
	}

	public String getModuleName(Module module) {
		ModuleFile file = getModuleFileForModule(module);
		return file == null ? null : file.getName();
	}

	/**
	 * Updates the module lists of the projects already read when .ljx files are added, removed or
	 * renamed. A project that closes or goes away is forgotten, and its modules are reported removed.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		try {
			event.getDelta().accept(new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta delta) {
					IResource resource = delta.getResource();
					// A removed project, or one whose open state changed either way, is dropped
					// from the map and its modules reported removed; a newly opened one is read
					// again on request.
					if (resource instanceof IProject && (delta.getKind() == IResourceDelta.REMOVED
							|| (delta.getFlags() & IResourceDelta.OPEN) != 0)) {
						LittleJilProject dropped;
						synchronized (ModelManager.this) {
							dropped = projects.remove(resource);
						}
						if (dropped != null)
							dropped.close();
						return false;
					}
					// Folders and other resources are descended into so nested .ljx files are
					// found.
					if (!LittleJilProject.isModuleFile(resource))
						return true;
					LittleJilProject project;
					synchronized (ModelManager.this) {
						// Only projects already read track changes; others see the current files
						// when first read.
						project = projects.get(resource.getProject());
					}
					IWorkspaceRoot root = resource.getWorkspace().getRoot();
					// A move arrives as an add at the new path with MOVED_FROM and a remove at the
					// old path with MOVED_TO; passing the other path lets the project keep the
					// same ModuleFile instead of reloading it.
					if (project != null && delta.getKind() == IResourceDelta.ADDED)
						project.fileAdded((IFile)resource, (delta.getFlags() & IResourceDelta.MOVED_FROM) == 0 ? null : root.getFile(delta.getMovedFromPath()));
					else if (project != null && delta.getKind() == IResourceDelta.REMOVED)
						project.fileRemoved((IFile)resource, (delta.getFlags() & IResourceDelta.MOVED_TO) == 0 ? null : root.getFile(delta.getMovedToPath()));
					return false;
				}
			});
		} catch (CoreException e) {
			EditorPlugin.handleError("Cannot update the process modules", e);
		}
	}
}
