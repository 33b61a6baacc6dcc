/*
 * A GEF creation request that also carries an edit part, null until set, for the code handling the
 * request to read.
 */
package laser.littlejil.eclipse.editor.ctools;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.requests.CreateRequest;

public class SimpleHandlerCreateRequest extends CreateRequest {

	private EditPart part;

	public SimpleHandlerCreateRequest() {
		super();
		part = null;
	}

	public EditPart getPart() {
		return part;
	}

	public void setPart(EditPart part) {
		this.part = part;
	}
	
	
}
