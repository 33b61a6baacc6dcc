/*
 * An Eclipse view part whose control creation and focus handling both do nothing.
 */
package laser.littlejil.eclipse.views.annotations;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class AnnotationsView extends ViewPart  {

	@Override
	public void createPartControl(Composite parent) {
	}

	@Override
	public void setFocus() {
	}
	
}
