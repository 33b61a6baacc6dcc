package laser.littlejil.eclipse.editor.parts;

import laser.littlejil.eclipse.editor.commands.PostItDeleteCommand;
import laser.littlejil.eclipse.editor.commands.PostItEditCommand;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.spatial.PostIt;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

/**
 * Part of a post-it note, drawn as its text in a yellow box. Its parent is the diagram part, but
 * an EditPartManager puts its figure on the post-it layer. The text is edited in place.
 */
public class PostItEditPart extends AbstractGraphicalEditPart implements ChangeListener {

	private static final Color NOTE_COLOR = new Color(null, 255, 250, 180);

	protected IFigure createFigure() {
		Label note = new Label();
		note.setOpaque(true);
		note.setBackgroundColor(NOTE_COLOR);
		note.setBorder(new CompoundBorder(new LineBorder(ColorConstants.gray), new MarginBorder(4)));
		note.setLabelAlignment(PositionConstants.LEFT);
		return note;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy() {
			protected Command createDeleteCommand(GroupRequest deleteRequest) {
				return new PostItDeleteCommand(getModel());
			}
		});
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new DirectEditPolicy() {
			protected Command getDirectEditCommand(DirectEditRequest request) {
				return new PostItEditCommand((laser.lj.ast.spatial.mutable.PostIt) getModel(),
						(String) request.getCellEditor().getValue());
			}

			protected void showCurrentEditValue(DirectEditRequest request) {
				// The cell editor covers the note while typing.
			}
		});
	}

	/**
	 * The note is placed at its location with its preferred size, in the layer that holds it.
	 */
	protected void refreshVisuals() {
		((Label) getFigure()).setText(getModel().getText());
		getFigure().getParent().setConstraint(getFigure(), new Rectangle(
				getModel().getLocation().getX(), getModel().getLocation().getY(), -1, -1));
	}

	public void activate() {
		super.activate();
		ChangeManager.getChangeManager().addChangeListener(getModel(), this);
	}

	public void deactivate() {
		ChangeManager.getChangeManager().removeChangeListener(getModel(), this);
		super.deactivate();
	}

	/**
	 * Location and text changes both redraw the note.
	 */
	public void changed(LJEvent event) {
		refreshVisuals();
	}

	/**
	 * Double-click or direct edit opens a multi-line editor over the note; Ctrl+Enter or leaving
	 * it applies the text.
	 */
	public void performRequest(Request req) {
		if (REQ_DIRECT_EDIT.equals(req.getType()) || REQ_OPEN.equals(req.getType())) {
			new DirectEditManager(this, TextCellEditor.class, new CellEditorLocator() {
				public void relocate(CellEditor celleditor) {
					Rectangle rect = getFigure().getBounds().getCopy();
					getFigure().translateToAbsolute(rect);
					celleditor.getControl().setBounds(rect.x, rect.y,
							Math.max(rect.width, 120), Math.max(rect.height, 60));
				}
			}) {
				protected CellEditor createCellEditorOn(Composite composite) {
					return new TextCellEditor(composite, SWT.MULTI | SWT.WRAP);
				}

				protected void initCellEditor() {
					getCellEditor().setValue(getModel().getText());
				}
			}.show();
		}
	}

	public DragTracker getDragTracker(Request request) {
		return new ProperDragPartsTracker(this);
	}

	@Override
	public PostIt getModel() {
		return (PostIt) super.getModel();
	}
}
