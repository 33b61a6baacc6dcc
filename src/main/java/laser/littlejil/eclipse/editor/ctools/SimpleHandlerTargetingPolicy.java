/*
 * Points simple handler creation requests at the part under their location.
 */
package laser.littlejil.eclipse.editor.ctools;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;

public class SimpleHandlerTargetingPolicy extends AbstractEditPolicy{

	@Override
	public EditPart getTargetEditPart(Request request) {

		if(request instanceof SimpleHandlerCreateRequest){
			// findObjectAt searches the host's whole viewer, so any part at that point can be
			// returned, not only the host.
			return getHost().getViewer().findObjectAt(((SimpleHandlerCreateRequest)request).getLocation());
		}
		
		return super.getTargetEditPart(request);
	}

}
