/*
 * Key strings for step figure colors, each equal to its own constant name. A provider's map must
 * use these same keys; otherwise the standard providers log the key and return black. The keys
 * cover the badges, the badge bar, the pre-requisite, post-requisite and interface slots in
 * filled, empty and line variants, and the step name text.
 */
package laser.littlejil.eclipse.visualelements;

public interface StepColors 
{
	public static final String SEQUENCE_BADGE_COLOR = "SEQUENCE_BADGE_COLOR";
	public static final String BADGE_BAR_COLOR = "BADGE_BAR_COLOR";
	public static final String REACTION_BADGE_COLOR = "REACTION_BADGE_COLOR";
	public static final String HANDLER_BADGE_COLOR = "HANDLER_BADGE_COLOR";
	public static final String PRE_REQ_FILLED_COLOR = "PRE_REQ_FILLED_COLOR";
	public static final String PRE_REQ_EMPTY_COLOR = "PRE_REQ_EMPTY_COLOR";
	public static final String PRE_REQ_LINE_COLOR = "PRE_REQ_LINE_COLOR";
	public static final String POST_REQ_FILLED_COLOR = "POST_REQ_FILLED_COLOR";
	public static final String POST_REQ_EMPTY_COLOR = "POST_REQ_EMPTY_COLOR";
	public static final String POST_REQ_LINE_COLOR = "POST_REQ_LINE_COLOR";
	public static final String INTERFACE_LINE_COLOR = "INTERFACE_LINE_COLOR";
	public static final String INTERFACE_FILLED_COLOR = "INTERFACE_FILLED_COLOR";
	public static final String INTERFACE_EMPTY_COLOR = "INTERFACE_EMPTY_COLOR";
	public static final String NAME_TEXT_COLOR = "NAME_TEXT_COLOR";
	
}
