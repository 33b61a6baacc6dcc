/*
 * Changes the cardinality of a substep connector undoably: execute saves the cardinality get
 * returns, sets the new one, and undo restores it; set casts the connector to its mutable kind.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.Cardinality;
import laser.lj.ast.structure.SubstepConnector;

/**
 * Sets the cardinality of a substep connector.
 */
public class SetNewCardinalityOperation extends SetPropertyOperation<Cardinality> {

	private SubstepConnector conn;

	public SetNewCardinalityOperation(SubstepConnector conn, Cardinality cardinality) {
		super("Set Cardinality", cardinality);
		this.conn = conn;
	}

	protected Cardinality get() {
		return conn.getCardinality();
	}

	protected void set(Cardinality value) {
		((laser.lj.ast.structure.mutable.SubstepConnector) conn).setCardinality(value);
	}
}
