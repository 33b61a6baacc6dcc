package laser.littlejil.eclipse.extensions;

import java.io.ByteArrayInputStream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.IRegistryProvider;

/**
 * Test support: an in-memory extension registry, installed as the platform's, holding the
 * bundle's spatial decorator extension point and its step decorator. The decorator has no
 * enablement: instanceof tests need a running OSGi framework.
 */
public class TestPluginRegistry {

	private static final String PLUGIN_XML = "<plugin>"
			+ "<extension-point id=\"spatialdecorator\" name=\"Spatial decorators\"/>"
			+ "<extension point=\"laser.visualjil.spatialdecorator\"><spatialDecorator id=\"stepdoc\""
			+ " name=\"Step Documentation\" anchor-location=\"step-center\""
			+ " factory=\"laser.littlejil.eclipse.extensions.spatialdecorator.stepdoc.DocPartFactory\"/>"
			+ "</extension>"
			+ "</plugin>";

	private static boolean installed;

	public static synchronized void install() throws Exception {
		if (installed)
			return;
		Object token = new Object();
		final IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, token);
		registry.addContribution(new ByteArrayInputStream(PLUGIN_XML.getBytes("UTF-8")),
				ContributorFactorySimple.createContributor("laser.visualjil"), false, null, null, token);
		RegistryFactory.setDefaultRegistryProvider(new IRegistryProvider() {
			public IExtensionRegistry getRegistry() {
				return registry;
			}
		});
		installed = true;
	}
}
