/*
 * Connects one model Connector to a Draw2D connection figure whose class depends on the
 * connector's subtype. Between activate and deactivate it is registered with the ChangeManager for
 * that connector, and changed() keeps a substep connection's cardinality label in step with the
 * model. Deleting the connection goes through a ConnectorDeleteCommand built around the same
 * connector.
 */
package laser.littlejil.eclipse.editor.parts;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.editor.commands.ConnectorDeleteCommand;
import laser.littlejil.eclipse.visualelements.HandlerConnection;
import laser.littlejil.eclipse.visualelements.ReactionConnection;
import laser.littlejil.eclipse.visualelements.SubstepConnection;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.SubstepConnector;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ConnectorEditPart extends AbstractConnectionEditPart implements
		ChangeListener {
	Connector conn;

	public ConnectorEditPart(Connector conn) {
		this.conn = conn;
	}

	/**
	 * Substep connectors get their label text from LJUtils.cardToString at creation, so a newly
	 * drawn connection shows the current cardinality before any change event arrives.
	 */
	protected IFigure createFigure() {
		if (conn instanceof SubstepConnector) {
			SubstepConnection c = new SubstepConnection();
			c.setCardinalityStr(LJUtils.cardToString(((SubstepConnector) conn)
					.getCardinality()));
			return c;
		} else if (conn instanceof HandlerConnector) {
			return new HandlerConnection();
		} else if (conn instanceof ReactionConnector) {
			return new ReactionConnection();
		}

		return null;
	}

	public Connector getConnector() {
		return conn;
	}

	public void activate() {
		// The listener is registered before GEF activation and removed in deactivate, so events
		// reach the part only while it is live.
		ChangeManager.getChangeManager().addChangeListener(conn, this);
		super.activate();
	}

	public void deactivate() {
		ChangeManager.getChangeManager().removeChangeListener(conn, this);
		super.deactivate();
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE,
				new ConnectionEndpointEditPolicy());
		// The delete command is built from the connector alone and ignores the request, so
		// deleting several selected connectors makes one command per part.
		installEditPolicy(EditPolicy.CONNECTION_ROLE, new ConnectionEditPolicy() {
			protected Command getDeleteCommand(GroupRequest request) {
				return new ConnectorDeleteCommand(conn);
			}
		});
	}

	public void changed(LJEvent event) {
		if (event instanceof ChangeEvent) {
			ChangeEvent evt = (ChangeEvent) event;
			// Only the cardinality property is handled; other property changes leave the figure as
			// it is.
			if (evt.getPropertyName().equals("cardinality")) {
				// Only a substep connector was given a SubstepConnection figure in createFigure,
				// which is what makes the cast below hold.
				if(conn instanceof SubstepConnector){
					((SubstepConnection) getFigure())
							.setCardinalityStr(LJUtils
									.cardToString(((SubstepConnector) conn)
											.getCardinality()));
				}
			}
		}
	}
}
