/*
 * Color keys that a simple handler figure asks its provider for: the badge, the connector line and
 * the circle.
 */
package laser.littlejil.eclipse.visualelements;

public interface SimpleHandlerColors 
{
	public static final String CONTINUATION_BADGE_COLOR = "CONTINUATION_BADGE_COLOR";
	
	public static final String SIMPLE_HANDLER_CONNECTOR_COLOR = "SIMPLE_HANDLER_CONNECTOR_COLOR";
	
	public static final String CIRCLE_COLOR = "CIRCLE_COLOR";
	
}
