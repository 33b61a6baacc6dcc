/*
 * Builds a new property source on every request, choosing it by the object's runtime type in a
 * fixed order, and serves the same sources through the adapter mechanism. A SimpleHandlerSurrogate
 * gets the handler property source of the connector it wraps.
 */
package laser.littlejil.eclipse.propertysources;

import laser.littlejil.eclipse.placeholders.SimpleHandlerSurrogate;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.SubstepConnector;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * Maps a selected model object to its property source, or to null when the type is not handled.
 * As an adapter factory it gives the Properties view the sources of navigator items.
 */
public class StandardPropertySourceProvider implements IPropertySourceProvider, IAdapterFactory {

	@Override
	public IPropertySource getPropertySource(Object object) {
		if (object instanceof StepDeclaration) {
			return new StructureStepDeclarationPropertySource((StepDeclaration)object);
		}
		else if (object instanceof SubstepConnector) {
			return new SubstepConnectorPropertySource((SubstepConnector)object);
		}
		else if (object instanceof HandlerConnector) {
			return new HandlerConnectorPropertySource((HandlerConnector)object);
		}
		else if (object instanceof ReactionConnector) {
			return new ReactionConnectorPropertySource((ReactionConnector)object);
		}
		else if (object instanceof SimpleHandlerSurrogate) {
			return new HandlerConnectorPropertySource(((SimpleHandlerSurrogate)object).getConn());
		}
		else {
			return null;
		}
	}

	@Override
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		// The factory lists only IPropertySource as an adapter type, so the cast matches the
		// source that is built. When no source exists, the result is null.
		return adapterType.cast(getPropertySource(adaptableObject));
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IPropertySource.class };
	}

}
