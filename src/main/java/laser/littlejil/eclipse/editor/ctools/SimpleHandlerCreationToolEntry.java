/*
 * Palette entry whose tool GEF builds from the SimpleHandlerCreationTool class.
 */
package laser.littlejil.eclipse.editor.ctools;

import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.jface.resource.ImageDescriptor;

public class SimpleHandlerCreationToolEntry extends ToolEntry {
	/**
	 * Constructor for SimpleHandlerCreationToolEntry.
	 */
	public SimpleHandlerCreationToolEntry(String label, String shortDesc,
			CreationFactory factory, ImageDescriptor iconSmall,
			ImageDescriptor iconLarge) {
		super(label, shortDesc, iconSmall, iconLarge,
				SimpleHandlerCreationTool.class);
		// The factory reaches the tool as a tool property under CreationTool's factory key, which
		// the tool's applyProperty picks up and keeps.
		setToolProperty(CreationTool.PROPERTY_CREATION_FACTORY, factory);
	}
}
