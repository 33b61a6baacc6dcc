/*
 * Handler connector line whose foreground color comes from its IColorProvider under
 * HANDLER_CONNECTOR_COLOR. It starts with the standard provider and is recolored whenever a new
 * provider is set.
 */
package laser.littlejil.eclipse.visualelements;

public class HandlerConnection extends LJConnection implements ConnectorColors {

	IColorProvider colorProvider = new StandardConnectorColorProvider();
	
	public void refreshColors() {
		setForegroundColor(colorProvider.getColor(HANDLER_CONNECTOR_COLOR));
	}

	public void setColorProvider(IColorProvider provider) {
		colorProvider = provider;
		refreshColors();
	}
	
	public IColorProvider getColorProvider() {
		return colorProvider;
	}

	public HandlerConnection()
	{
		refreshColors();
	}

	
}
