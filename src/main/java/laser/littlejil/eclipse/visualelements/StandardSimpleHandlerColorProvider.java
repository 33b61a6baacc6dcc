/*
 * Supplies the default handler figure colors as SWT system colors: a white badge on a red circle,
 * with a red connector line.
 */
package laser.littlejil.eclipse.visualelements;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class StandardSimpleHandlerColorProvider implements IColorProvider, SimpleHandlerColors {

	
	/**
	 * Protected, so subclasses can add or replace entries.
	 */
	protected HashMap <String, Integer>colormap= new HashMap<String, Integer>();
	
	public StandardSimpleHandlerColorProvider()
	{
		colormap.put(SimpleHandlerColors.CONTINUATION_BADGE_COLOR, SWT.COLOR_WHITE);
		colormap.put(SimpleHandlerColors.SIMPLE_HANDLER_CONNECTOR_COLOR, SWT.COLOR_RED);
		colormap.put(SimpleHandlerColors.CIRCLE_COLOR, SWT.COLOR_RED);
	}
	
	/**
	 * A key missing from the map unboxes null and throws a NullPointerException. The catch turns
	 * this into a logged message and black.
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
