package laser.littlejil.eclipse.editor.parts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.DragEditPartsTracker;

/**
 * Drag tracker that builds the move command for the whole group of dragged parts
 * instead of only for the source part.
 */
public class ProperDragPartsTracker extends DragEditPartsTracker{

	/**
	 * Dragging uses this tracker so that all selected parts are moved by one command built by
	 * their common parent.
	 */
	public ProperDragPartsTracker(EditPart sourceEditPart) {
		super(sourceEditPart);
	}
	
	/**
	 * Builds the drag command; unless cloning, a move children request covering all
	 * dragged parts is sent to the source part's parent.
	 */
	protected Command getCommand() {
		
		CompoundCommand command = new CompoundCommand();
		command.setDebugLabel("Drag Object Tracker");//$NON-NLS-1$
		Iterator iter = getOperationSet().iterator();
		Request request = getTargetRequest();
		if(isCloneActive())
			request.setType(REQ_CLONE);
		else if(isMove())
			request.setType(REQ_MOVE);
		else
			request.setType(REQ_ORPHAN);
		// The only thing we want to do right here is find the source commands.
		if(!isCloneActive()){
			// Collects every part in the operation set so the parent's command moves them
			// together, not just the source part.
			List<EditPart> parts=new ArrayList<EditPart>();
			while (iter.hasNext()) {
				EditPart editPart = (EditPart)iter.next();
				parts.add(editPart);
			}
			// Assumes the target request is a ChangeBoundsRequest. Every drag field is copied so
			// the parent sees the same delta, location and constraint flags.
			ChangeBoundsRequest oldReq = (ChangeBoundsRequest) getTargetRequest();
			ChangeBoundsRequest greq = new ChangeBoundsRequest(REQ_MOVE_CHILDREN);
			
			greq.setCenteredResize(oldReq.isCenteredResize());
			greq.setConstrainedMove(oldReq.isConstrainedMove());
			greq.setConstrainedResize(oldReq.isConstrainedResize());
			greq.setExtendedData(oldReq.getExtendedData());
			greq.setLocation(oldReq.getLocation());
			greq.setMoveDelta(oldReq.getMoveDelta());
			greq.setResizeDirection(oldReq.getResizeDirection());
			greq.setSizeDelta(oldReq.getSizeDelta());
			greq.setEditParts(parts);
			greq.setType(REQ_MOVE_CHILDREN);
			// The source part must have a parent. Only that parent's command is added, so the
			// dragged parts are assumed to share it.
			command.add(getSourceEditPart().getParent().getCommand(greq));
		}
		// Orphaning or cloning also needs the target's add or clone command. With no target under
		// the pointer, the whole compound becomes unexecutable.
		if (!isMove() || isCloneActive()){
			if(!isCloneActive()){
				request.setType(REQ_ADD);
			}
			
			if (getTargetEditPart() == null)
				command.add(UnexecutableCommand.INSTANCE);
			else
				command.add(getTargetEditPart().getCommand(getTargetRequest()));
		}
		return command;
	}
}
