/*
 * A tabbed property section that adds nothing beyond its base class.
 */
package laser.littlejil.eclipse.propertysources;

import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;

public class PostitPropertySection extends AbstractPropertySection {

	public PostitPropertySection() {
	}

}
