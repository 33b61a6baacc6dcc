package laser.littlejil.eclipse.project;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.littlejil.eclipse.icons.ImageManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.Saveable;

/**
 * The saveable of one module, shared by every editor on its diagrams and by the navigator. The
 * .ljx file holds the Java-serialized structure module, which reaches its diagrams and
 * annotations; an empty file holds a new empty module. Any change under the module makes it dirty,
 * reported as "MODULE_IS_DIRTY".
 */
public class ModuleFile extends Saveable implements ChangeListener {

	private IFile file;

	private final Module module;

	private boolean dirty;

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	ModuleFile(IFile file) throws CoreException {
		this.file = file;
		try (InputStream in = file.getContents(true)) {
			module = read(in);
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			throw new CoreException(new Status(IStatus.ERROR, EditorPlugin.PLUGIN_ID, "Cannot read module " + file.getFullPath(), e));
		}
		ChangeManager.getChangeManager().addChangeListener(module, this, true);
	}

	static Module read(InputStream in) throws IOException, ClassNotFoundException {
		PushbackInputStream data = new PushbackInputStream(in);
		int first = data.read();
		if (first < 0)
			return FactoryFactory.createStructureFactory().createNewModule();
		data.unread(first);
		return (Module)new ObjectInputStream(data).readObject();
	}

	static void write(Module module, OutputStream out) throws IOException {
		ObjectOutputStream data = new ObjectOutputStream(out);
		data.writeObject(module);
		data.flush();
	}

	public Module getModule() {
		return module;
	}

	public IProject getProject() {
		return file.getProject();
	}

	IFile getFile() {
		return file;
	}

	/**
	 * Follows the file when it is renamed or moved within its project.
	 */
	void setFile(IFile file) {
		this.file = file;
	}

	void dispose() {
		ChangeManager.getChangeManager().removeChangeListener(module, this);
	}

	public void changed(LJEvent event) {
		setDirty(true);
	}

	public boolean isDirty() {
		return dirty;
	}

	private void setDirty(boolean dirty) {
		boolean old = this.dirty;
		this.dirty = dirty;
		listeners.firePropertyChange("MODULE_IS_DIRTY", old, dirty);
	}

	/**
	 * Writes the module to its file under the model read lock; it stays dirty if that fails.
	 */
	public void doSave(IProgressMonitor monitor) throws CoreException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ModelManager.getLock().readLock().lock();
		try {
			write(module, bytes);
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, EditorPlugin.PLUGIN_ID, "Cannot save module " + file.getFullPath(), e));
		} finally {
			ModelManager.getLock().readLock().unlock();
		}
		file.setContents(new ByteArrayInputStream(bytes.toByteArray()), true, true, monitor);
		setDirty(false);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * The file name without its extension; it is also the module's name.
	 */
	public String getName() {
		return file.getFullPath().removeFileExtension().lastSegment();
	}

	public String getToolTipText() {
		return file.getFullPath().toString();
	}

	public ImageDescriptor getImageDescriptor() {
		return ImageManager.getImageRegistry().getDescriptor(ImageManager.MODULE_ICON);
	}

	/**
	 * Adapts to its file, so that actions on resources accept a module in the navigator.
	 */
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IFile.class || adapter == IResource.class)
			return adapter.cast(file);
		return super.getAdapter(adapter);
	}

	public boolean equals(Object object) {
		return object instanceof ModuleFile && ((ModuleFile)object).module.equals(module);
	}

	public int hashCode() {
		return module.hashCode();
	}
}
