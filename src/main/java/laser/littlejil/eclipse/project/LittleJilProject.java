package laser.littlejil.eclipse.project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.littlejil.eclipse.project.PropertyCollectionChangeEvent.Action;
import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * The modules of one open workspace project: its .ljx files, anywhere in the project, in an order
 * the user sets and that is kept as a persistent property of the project. Fires "MODULES"
 * collection events, carrying the module, when a module file is added or removed.
 */
public class LittleJilProject {

	private static final QualifiedName MODULE_ORDER = new QualifiedName(EditorPlugin.PLUGIN_ID, "moduleOrder");

	private final IProject project;

	private final List<ModuleFile> moduleFiles = new ArrayList<ModuleFile>();

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	LittleJilProject(IProject project) {
		this.project = project;
		try {
			project.accept(new IResourceVisitor() {
				public boolean visit(IResource resource) {
					if (isModuleFile(resource))
						load((IFile)resource);
					return true;
				}
			});
			String order = project.getPersistentProperty(MODULE_ORDER);
			if (order != null) {
				// Files missing from the stored order keep their place after the listed ones.
				final List<String> paths = Arrays.asList(order.split("\n"));
				Collections.sort(moduleFiles, new Comparator<ModuleFile>() {
					public int compare(ModuleFile a, ModuleFile b) {
						return index(a) - index(b);
					}
					private int index(ModuleFile file) {
						int index = paths.indexOf(file.getFile().getProjectRelativePath().toString());
						return index < 0 ? paths.size() : index;
					}
				});
			}
		} catch (CoreException e) {
			EditorPlugin.handleError("Cannot read the modules of project " + project.getName(), e);
		}
	}

	/**
	 * True for a .ljx file, in any case, outside derived folders such as a Java output folder,
	 * which holds copies of the files of the source folders.
	 */
	static boolean isModuleFile(IResource resource) {
		return resource instanceof IFile && "ljx".equalsIgnoreCase(resource.getFileExtension())
				&& !resource.isDerived(IResource.CHECK_ANCESTORS);
	}

	public IProject getEProject() {
		return project;
	}

	public String getName() {
		return project.getName();
	}

	public synchronized List<Module> getModules() {
		List<Module> modules = new ArrayList<Module>();
		for (ModuleFile file : moduleFiles)
			modules.add(file.getModule());
		return modules;
	}

	public synchronized Module moduleForFile(IFile file) {
		ModuleFile moduleFile = find(file);
		return moduleFile == null ? null : moduleFile.getModule();
	}

	synchronized ModuleFile getModuleFile(Module module) {
		for (ModuleFile file : moduleFiles)
			if (file.getModule().equals(module))
				return file;
		return null;
	}

	public synchronized void setModuleIndex(Module module, int index) {
		ModuleFile file = getModuleFile(module);
		moduleFiles.remove(file);
		moduleFiles.add(index, file);
		saveOrder();
	}

	/**
	 * Saves the modules with unsaved changes.
	 */
	public void saveProject() {
		ModuleFile[] files;
		synchronized (this) {
			files = moduleFiles.toArray(new ModuleFile[0]);
		}
		for (ModuleFile file : files) {
			try {
				if (file.isDirty())
					file.doSave(null);
			} catch (CoreException e) {
				EditorPlugin.handleError("Cannot save module " + file.getName(), e);
			}
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * Adds the module of a new .ljx file. When the file was moved here from a module file of this
	 * project, that module file follows it instead.
	 */
	void fileAdded(IFile file, IFile movedFrom) {
		ModuleFile moduleFile;
		synchronized (this) {
			if (find(file) != null || move(movedFrom, file))
				return;
			moduleFile = load(file);
		}
		if (moduleFile != null)
			listeners.firePropertyChange(new PropertyCollectionChangeEvent(this, "MODULES", Action.ADD, moduleFile.getModule()));
	}

	/**
	 * Removes the module of a removed .ljx file, unless the file was renamed to another .ljx file of
	 * this project: then the module file follows it.
	 */
	void fileRemoved(IFile file, IFile movedTo) {
		ModuleFile moduleFile;
		synchronized (this) {
			if (isModuleFile(movedTo) && project.equals(movedTo.getProject()) && move(file, movedTo))
				return;
			moduleFile = find(file);
			if (moduleFile == null)
				return;
			moduleFiles.remove(moduleFile);
			moduleFile.dispose();
		}
		listeners.firePropertyChange(new PropertyCollectionChangeEvent(this, "MODULES", Action.REMOVE, moduleFile.getModule()));
	}

	/**
	 * Removes every module, as when the project closes.
	 */
	void close() {
		ModuleFile[] files;
		synchronized (this) {
			files = moduleFiles.toArray(new ModuleFile[0]);
		}
		for (ModuleFile file : files)
			fileRemoved(file.getFile(), null);
	}

	private boolean move(IFile from, IFile to) {
		ModuleFile moduleFile = find(from);
		if (moduleFile == null)
			return false;
		moduleFile.setFile(to);
		saveOrder();
		return true;
	}

	private ModuleFile find(IFile file) {
		for (ModuleFile moduleFile : moduleFiles)
			if (moduleFile.getFile().equals(file))
				return moduleFile;
		return null;
	}

	private ModuleFile load(IFile file) {
		try {
			ModuleFile moduleFile = new ModuleFile(file);
			moduleFiles.add(moduleFile);
			return moduleFile;
		} catch (CoreException e) {
			EditorPlugin.handleError("Cannot read module " + file.getFullPath(), e);
			return null;
		}
	}

	private void saveOrder() {
		StringBuilder order = new StringBuilder();
		for (ModuleFile file : moduleFiles)
			order.append(file.getFile().getProjectRelativePath()).append('\n');
		try {
			project.setPersistentProperty(MODULE_ORDER, order.toString());
		} catch (CoreException e) {
			EditorPlugin.handleError("Cannot store the module order of project " + project.getName(), e);
		}
	}
}
