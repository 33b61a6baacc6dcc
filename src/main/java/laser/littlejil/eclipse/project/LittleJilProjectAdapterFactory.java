/*
 * Lets the platform adapt a workspace project to its LittleJilProject through ModelManager, which
 * reads the project's modules on first request.
 */
package laser.littlejil.eclipse.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapts a workspace project to its LittleJilProject.
 */
public class LittleJilProjectAdapterFactory implements IAdapterFactory {

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		// Any other pairing yields null, as does a closed project.
		if (adapterType == LittleJilProject.class && adaptableObject instanceof IProject)
			return adapterType.cast(ModelManager.getManager().getLittleJilProject((IProject)adaptableObject));
		return null;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[]{LittleJilProject.class};
	}
}
