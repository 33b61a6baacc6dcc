/*
 * Figures that draw their colors from a replaceable IColorProvider and can reapply them.
 */
package laser.littlejil.eclipse.visualelements;

public interface IDelegatedColorFigure {

	public abstract void refreshColors();

	public abstract void setColorProvider(IColorProvider provider);
	
	public abstract IColorProvider getColorProvider();

}
