/*
 * Stands in for an Eclipse project and its files by using dynamic proxies. File bytes live in
 * contents under their project-relative path, and persistent properties live in properties. File
 * proxies are cached per path, and equals and hashCode are decided by identity, so a file can
 * serve as a map key. Any method that is not handled throws UnsupportedOperationException with the
 * method's name.
 */
package laser.littlejil.eclipse.project;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;

/**
 * A project and its files without a workspace: proxies answering only what the project classes
 * ask. The same path always gives the same file; files under bin/ are derived.
 */
class FakeResources {

	/**
	 * Bytes for each path, streamed by getContents. A path without an entry makes getContents
	 * fail, so tests put content in before a file is read.
	 */
	final Map<String, byte[]> contents = new HashMap<String, byte[]>();
	final Map<QualifiedName, String> properties = new HashMap<QualifiedName, String>();
	/**
	 * When this is non-null, every setContents call throws it and leaves the stored bytes
	 * unchanged.
	 */
	CoreException saveFailure;

	/**
	 * Only files passed to add are visited by accept. Calling file alone gives a proxy that is not
	 * a member.
	 */
	private final List<IFile> members = new ArrayList<IFile>();
	private final Map<String, IFile> files = new HashMap<String, IFile>();

	/**
	 * The name "p" also appears as the first segment of each file's full path. accept visits
	 * members in the order they were added.
	 */
	final IProject project = proxy(IProject.class, (p, m, a) -> {
		switch (m.getName()) {
		case "getName": return "p";
		case "accept":
			for (IFile f : members)
				((IResourceVisitor)a[0]).visit(f);
			return null;
		case "getPersistentProperty": return properties.get(a[0]);
		case "setPersistentProperty": return properties.put((QualifiedName)a[0], (String)a[1]);
		}
		throw new UnsupportedOperationException(m.getName());
	});

	/** Creates a member file of the project. */
	IFile add(String path, byte[] content) {
		contents.put(path, content);
		// Adding the same path twice lists the same proxy twice among the members.
		members.add(file(path));
		return file(path);
	}

	IFile file(final String path) {
		if (!files.containsKey(path))
			files.put(path, proxy(IFile.class, (p, m, a) -> {
				switch (m.getName()) {
				case "getProject": return project;
				// The extension keeps its case, so "models/b.LJX" gives "LJX".
				case "getFileExtension": return new Path(path).getFileExtension();
				case "getProjectRelativePath": return new Path(path);
				case "getFullPath": return new Path("/p/" + path);
				case "getContents": return new ByteArrayInputStream(contents.get(path));
				case "setContents":
					if (saveFailure != null)
						throw saveFailure;
					// Only the first argument, the stream, is used. It is read to the end and
					// replaces the stored bytes.
					return contents.put(path, ((InputStream)a[0]).readAllBytes());
				// Any path under bin/ reports as derived, for example "bin/c.ljx".
				case "isDerived": return path.startsWith("bin/");
				case "toString": return path;
				}
				throw new UnsupportedOperationException(m.getName());
			}));
		return files.get(path);
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
			// Identity equality is handled before the inner handler, so two distinct proxies never
			// compare equal.
			if (m.getName().equals("equals"))
				return p == a[0];
			if (m.getName().equals("hashCode"))
				return System.identityHashCode(p);
			return handler.invoke(p, m, a);
		});
	}
}
