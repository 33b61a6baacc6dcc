package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.HandlerConnector;

/**
 * Sets the name of the parameter that receives the exception in a handler connector.
 */
public class SetHandlerParamterNameOperation extends SetPropertyOperation<String> {

	private HandlerConnector conn;

	public SetHandlerParamterNameOperation(HandlerConnector conn, String name) {
		super("Set Handler Parameter", name);
		this.conn = conn;
	}

	protected String get() {
		return conn.getParameterName();
	}

	protected void set(String value) {
		((laser.lj.ast.structure.mutable.HandlerConnector) conn).setParameterName(value);
	}
}
