/*
 * Default step color table: each step color key maps to an SWT system color constant, which is
 * resolved against the current display when asked.
 */
package laser.littlejil.eclipse.visualelements;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class StandardStepColorProvider implements IColorProvider, StepColors {

	protected HashMap <String, Integer>colormap= new HashMap<String, Integer>();
	
	/**
	 * Filled pre-requisites show green and filled post-requisites red. Empty pre, post and
	 * interface slots are white, and lines and the name text are black.
	 */
	public StandardStepColorProvider()
	{
		colormap.put(SEQUENCE_BADGE_COLOR, SWT.COLOR_BLUE);
		colormap.put(BADGE_BAR_COLOR, SWT.COLOR_BLACK);
		colormap.put(REACTION_BADGE_COLOR, SWT.COLOR_GREEN);
		colormap.put(HANDLER_BADGE_COLOR, SWT.COLOR_RED);
		colormap.put(PRE_REQ_FILLED_COLOR, SWT.COLOR_GREEN);
		colormap.put(PRE_REQ_EMPTY_COLOR, SWT.COLOR_WHITE);
		colormap.put(PRE_REQ_LINE_COLOR, SWT.COLOR_BLACK);
		colormap.put(POST_REQ_FILLED_COLOR, SWT.COLOR_RED);
		colormap.put(POST_REQ_EMPTY_COLOR, SWT.COLOR_WHITE);
		colormap.put(POST_REQ_LINE_COLOR, SWT.COLOR_BLACK);
		colormap.put(INTERFACE_EMPTY_COLOR, SWT.COLOR_WHITE);
		colormap.put(INTERFACE_FILLED_COLOR, SWT.COLOR_DARK_BLUE);
		colormap.put(INTERFACE_LINE_COLOR, SWT.COLOR_BLACK);
		colormap.put(NAME_TEXT_COLOR, SWT.COLOR_BLACK);
	}
	
	/**
	 * Same lookup as the other providers: a missing key unboxes null and throws, so the key is
	 * logged and black is returned.
	 */
	public Color getColor(final String colorName) 
	{
		try
		{
			return Display.getCurrent().getSystemColor(colormap.get(colorName));
		}
		catch(RuntimeException e)
		{
			System.err.println("Unable to retrieve color:"+colorName);
			return Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
		}
	}

}
