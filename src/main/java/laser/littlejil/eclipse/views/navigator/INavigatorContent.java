package laser.littlejil.eclipse.views.navigator;

/**
 * A synthetic node of the navigator tree: a label and the children shown under it.
 */
public interface INavigatorContent {

	public String getLabel();

	public Object[] getChildren();
}
