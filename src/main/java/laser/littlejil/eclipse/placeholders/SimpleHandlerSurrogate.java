package laser.littlejil.eclipse.placeholders;

import laser.lj.ast.structure.HandlerConnector;

/**
 * Stands in the navigator for a handler connector without a target (a simple handler). Surrogates
 * of the same connector are equal, since the tree builds new ones on every call.
 */
public class SimpleHandlerSurrogate {

	HandlerConnector conn;

	public SimpleHandlerSurrogate(HandlerConnector conn) {
		this.conn = conn;
	}

	public HandlerConnector getConn() {
		return conn;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof SimpleHandlerSurrogate && ((SimpleHandlerSurrogate)obj).conn.equals(conn);
	}

	@Override
	public int hashCode() {
		return conn.hashCode();
	}
}
