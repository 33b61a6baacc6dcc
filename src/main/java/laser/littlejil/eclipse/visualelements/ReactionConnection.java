/*
 * A connection figure that takes its foreground color from a replaceable color provider, looked up
 * under the reaction connector key; setting a new provider recolors it at once.
 */
package laser.littlejil.eclipse.visualelements;

public class ReactionConnection extends LJConnection 
{
	IColorProvider colorProvider = new StandardConnectorColorProvider();
	
	public ReactionConnection()
	{
		this.refreshColors();
	}
	public void refreshColors() {
		this.setForegroundColor(colorProvider.getColor(REACTION_CONNECTOR_COLOR));
	}
	public void setColorProvider(IColorProvider provider) {
		this.colorProvider = provider;
		this.refreshColors();
	}

	public IColorProvider getColorProvider() {
		return colorProvider;
	}

}
