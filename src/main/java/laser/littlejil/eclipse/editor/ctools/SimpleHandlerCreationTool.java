package laser.littlejil.eclipse.editor.ctools;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.SharedCursors;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.gef.tools.TargetingTool;

/**
 * Two-click tool. The first left click picks the parent part and keeps the command it gets. The
 * second left click runs that command. Any other button pressed before a parent is picked resets
 * the tool.
 */
public class SimpleHandlerCreationTool extends TargetingTool implements
		EditorRequestConstants {


	/**
	 * The state constant for the tool when the source of the connection has
	 * been obtained.
	 */
	protected static final int STATE_PARENT_SELECTED = 64;

	/**
	 * The maximum state constant used by the tool.
	 */
	protected static final int MAX_STATE = STATE_PARENT_SELECTED;

	/**
	 * The flag constant for the tool when source feedack is ran.
	 */
	private static final int FLAG_SOURCE_FEEDBACK = MAX_STATE;

	/**
	 * The maximum flag constant used by the tool.
	 */
	protected static final int MAX_FLAG = MAX_STATE;

	/**
	 * Used for creating new elements
	 */
	protected CreationFactory factory;
	
	/**
	 * Parent picked on the first click. The deactivation listener stays attached while it is set.
	 */
	private EditPart connectionSource;
	/**
	 * Viewer of the first click. Moves in any other viewer are ignored until the tool finishes.
	 */
	private EditPartViewer viewer;
	
	@Override
	protected String getDebugNameForState(int state) {
		switch(state){
		case STATE_PARENT_SELECTED:
			return "STATE_PARENT_SELECTED";
		default:
			return super.getDebugNameForState(state);
		}
	}

	/**
	 * Cancels the pending handler if the picked parent leaves the editor before the second click.
	 */
	private EditPartListener.Stub deactivationListener = new EditPartListener.Stub() {
		public void partDeactivated(EditPart editpart) {
			handleSourceDeactivated();
		}
	};

	public SimpleHandlerCreationTool() {
		setDefaultCursor(SharedCursors.CURSOR_TREE_ADD);
		setDisabledCursor(SharedCursors.NO);
	}

	public SimpleHandlerCreationTool(CreationFactory factory) {
		this();
		this.factory = factory;
	}

	protected Request createTargetRequest() {
		CreateRequest req = new SimpleHandlerCreateRequest();
		req.setFactory(factory);
		return req;
	}

	/* Turn off source feedback. */
	protected void eraseSourceFeedback() {
		if (!isShowingSourceFeedback())
			return;
		setFlag(FLAG_SOURCE_FEEDBACK, false);
		if (connectionSource != null)
			connectionSource.eraseSourceFeedback(getSourceRequest());
	}

	protected String getCommandName() {
		return REQ_CREATE_SIMPLE_HANDLER;
	}

	/**
	 * Returns the request to be used when querying the source's
	 * {@link EditPart source EditPart} for feedback.
	 * 
	 * @return The request to be used for source feedback
	 */
	protected Request getSourceRequest() {
		// Source and target feedback share the one target request.
		return getTargetRequest();
	}

	protected boolean handleButtonDown(int button) {
		// The transition only succeeds after a parent was picked, so the second left click runs
		// the stored command rather than picking again.
		if (button == 1 && stateTransition(STATE_PARENT_SELECTED, STATE_TERMINAL)) {
			return handleCreateConnection();
		} else if (isInState(STATE_INITIAL) && button == 1) {
			// The location is refreshed before the target is looked up there and asked for a command.
			updateTargetRequest();
			updateTargetUnderMouse();
			setConnectionSource(getTargetEditPart());
			Command cmd = getCommand();
			getTargetRequest().getExtendedData().put("handlerparent", getTargetEditPart());
			// With no command, or one that cannot run (the canvas gives such a one), the state
			// stays initial, so the next left click tries again.
			if (cmd != null && cmd.canExecute()) {
				lockTargetEditPart(getTargetEditPart());
				setState(STATE_PARENT_SELECTED);
				setCurrentCommand(cmd);
				viewer = getCurrentViewer();
			}
		}
		if (isInState(STATE_INITIAL) && button != 1) {
			setState(STATE_INVALID);
			handleInvalidInput();
			// The context menu takes the release, so the tool starts over here and stays loaded.
			reactivate();
		}
		return true;
	}

	/**
	 * As GEF's connection tool: once a handler is made, or the click is refused, the release
	 * finishes the tool, which then is ready for the next handler or gives back the default tool.
	 */
	protected boolean handleButtonUp(int button) {
		if (isInState(STATE_TERMINAL | STATE_INVALID))
			handleFinished();
		return true;
	}

	/**
	 * A finished tool lets go of its parent, so a later removal of that step no longer reaches it.
	 */
	public void deactivate() {
		setConnectionSource(null);
		super.deactivate();
	}

	protected boolean handleDrag() {
		if (isInState(STATE_PARENT_SELECTED))
			return handleMove();
		return false;
	}

	protected boolean handleDragInProgress() {
		if (isInState(STATE_ACCESSIBLE_DRAG_IN_PROGRESS))
			return handleMove();
		return false;
	}

	protected boolean handleFocusLost() {
		// Losing focus after the first click drops the pending handler.
		if (isInState(STATE_PARENT_SELECTED)) {
			eraseSourceFeedback();
			setState(STATE_INVALID);
			handleFinished();
		}
		return super.handleFocusLost();
	}

	protected boolean handleInvalidInput() {
		eraseTargetFeedback();
		// Clearing the source also detaches the deactivation listener.
		setConnectionSource(null);
		return super.handleInvalidInput();
	}

	protected boolean handleMove() {
		// After the first click, moves over another viewer leave the current command unchanged.
		if (isInState(STATE_PARENT_SELECTED) && viewer != getCurrentViewer())
			return false;

		// isInState matches any of the OR-ed states.
		if (isInState(STATE_INITIAL | STATE_ACCESSIBLE_DRAG_IN_PROGRESS | STATE_PARENT_SELECTED)) {
			updateTargetRequest();
			updateTargetUnderMouse();
			showSourceFeedback();
			setCurrentCommand(getCommand());
		}
		return true;
	}

	/**
	 * Will be called when the source part is removed from the editor.
	 */
	public void handleSourceDeactivated() {
		// Same path as invalid input, then the tool finishes so it resets.
		setState(STATE_INVALID);
		handleInvalidInput();
		handleFinished();
	}

	/**
	 * Sets the creation factory used by this tool. This factory is given to the
	 * request, which passes it on to the creation command.
	 * 
	 * @param factory
	 *            the factory
	 */
	public void setFactory(CreationFactory factory) {
		this.factory = factory;
	}
	
	public boolean handleCreateConnection() {
		setCurrentCommand(getCommand());
		executeCurrentCommand();
		return true;
	}

	/**
	 * Returns whether the connection has reached the stage where it is ready to
	 * show source feedback.
	 * 
	 * @return <code>true</code> if the source feedback is showing.
	 */
	protected boolean isShowingSourceFeedback() {
		return getFlag(FLAG_SOURCE_FEEDBACK);
	}

	protected void setConnectionSource(EditPart source) {
		// The listener follows the source, so only the current parent can cancel the tool.
		if (connectionSource != null)
			connectionSource.removeEditPartListener(deactivationListener);
		connectionSource = source;
		if (connectionSource != null)
			connectionSource.addEditPartListener(deactivationListener);
	}

	protected void showSourceFeedback() {
		if (connectionSource != null)
			connectionSource.showSourceFeedback(getSourceRequest());
		setFlag(FLAG_SOURCE_FEEDBACK, true);
	}

	protected void updateTargetRequest() {
		// The cast holds because createTargetRequest always builds a SimpleHandlerCreateRequest.
		SimpleHandlerCreateRequest request = (SimpleHandlerCreateRequest) getTargetRequest();
		request.setType(getCommandName());
		request.setLocation(getLocation());
		request.setPart(connectionSource); 
	}

	@Override
	protected void applyProperty(Object key, Object value) {
		// The palette entry passes its factory under this key. A value of another type is dropped
		// and never reaches the superclass.
		if (CreationTool.PROPERTY_CREATION_FACTORY.equals(key)) {
			if (value instanceof CreationFactory)
				setFactory((CreationFactory) value);
			return;
		}
		super.applyProperty(key, value);
	}
}
