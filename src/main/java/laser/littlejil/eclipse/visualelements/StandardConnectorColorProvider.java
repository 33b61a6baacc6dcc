/*
 * Maps connector color keys to SWT system colors: substep blue, handler red and reaction green.
 */
package laser.littlejil.eclipse.visualelements;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class StandardConnectorColorProvider implements IColorProvider, ConnectorColors{

	protected HashMap <String, Integer>colormap= new HashMap<String, Integer>();
	
	public StandardConnectorColorProvider()
	{
		colormap.put(SUBSTEP_CONNECTOR_COLOR, SWT.COLOR_BLUE);
		colormap.put(HANDLER_CONNECTOR_COLOR, SWT.COLOR_RED);
		colormap.put(REACTION_CONNECTOR_COLOR, SWT.COLOR_GREEN);
	}
	
	/**
	 * An unknown key makes colormap.get return null, and unboxing that null throws. The catch logs
	 * the key and returns black instead.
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
