package laser.littlejil.eclipse.extensions.artifactmodels;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An editor for a predicate expression (a cardinality controller or a requisite predicate),
 * placed by createControl in a parent that has no layout yet.
 */
public interface IExpressionEditor {

	public Control createControl(Composite parent);

	public void setEnabled(boolean enabled);

	public void setExpression(String expression);

	/**
	 * The expression as typed; never null.
	 */
	public String getExpression();
}
