/*
 * Looks up a Color by name, such as a ConnectorColors key.
 */
package laser.littlejil.eclipse.visualelements;

import org.eclipse.swt.graphics.Color;

public interface IColorProvider {

	Color getColor(String colorName);
}
