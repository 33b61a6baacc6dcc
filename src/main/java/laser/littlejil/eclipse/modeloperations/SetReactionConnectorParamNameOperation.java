package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.ReactionConnector;

/**
 * Sets the name of the parameter that receives the message in a reaction connector.
 */
public class SetReactionConnectorParamNameOperation extends SetPropertyOperation<String> {

	private ReactionConnector conn;

	public SetReactionConnectorParamNameOperation(ReactionConnector conn, String name) {
		super("Set Reaction Parameter", name);
		this.conn = conn;
	}

	protected String get() {
		return conn.getParameterName();
	}

	protected void set(String value) {
		((laser.lj.ast.structure.mutable.ReactionConnector) conn).setParameterName(value);
	}
}
