/*
 * Names of the connector colors, passed as keys to an IColorProvider's getColor.
 */
package laser.littlejil.eclipse.visualelements;

public interface ConnectorColors {

	public final static String SUBSTEP_CONNECTOR_COLOR = "SUBSTEP_CONNECTOR_COLOR";
	public final static String HANDLER_CONNECTOR_COLOR = "HANDLER_CONNECTOR_COLOR";
	public final static String REACTION_CONNECTOR_COLOR = "REACTION_CONNECTOR_COLOR";

}
