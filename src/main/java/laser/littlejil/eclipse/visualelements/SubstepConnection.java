package laser.littlejil.eclipse.visualelements;

import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.Label;

/** represents a connection between a substep and its parent.
 */
public class SubstepConnection extends LJConnection implements ConnectorColors {

	/** the color provider we use to get the
	 * correct colors to use to draw.
	 */
	IColorProvider colorProvider = new StandardConnectorColorProvider();
	
	/** the cardinality of this substep within the
	 * parent. If this is null, the cardinality marker is
	 * not shown.
	 */
	String cardinalityStr = null;
	
	/** the label to display the cardinality to the user.
	 * 
	 */
	Label cardLbl = null;
	
	
	/** Create a substep connection from the default color
	 * provider
	 */
	public SubstepConnection( ) {
		super();
		// Colors come from the default provider until another is set.
		refreshColors();
	}
	
	/**
	 *	@return the current color provider
	 */
	public IColorProvider getColorProvider() {
		return colorProvider;
	}
	
	/** refresh the color of this connection from the color provider
	 */
	public void refreshColors() {
		this.setForegroundColor(colorProvider.getColor( SUBSTEP_CONNECTOR_COLOR ));
	}
	

	/** sets the color providerfor this connection
	 * @param provider the new color provider
	 */	
	public void setColorProvider( IColorProvider provider ) {
		colorProvider = provider;
		refreshColors();
	}

	/** the cardinality of this substep 
	 * connection, if null it is not shown in the 
	 * diagram.
	 * @return cardinality
	 */
	public String getCardinalityStr() {
		return cardinalityStr;
	}

	/** sets the cardinality of this substep declaration in its parent
	 * @param cardinality	the cardinality
	 */
	public void setCardinalityStr(String cardinality) {
		// null removes the label. A non-null value creates the label once and afterwards only
		// changes its text.
		cardinalityStr = cardinality;
		if(cardinality == null) {
			if( cardLbl == null ) {
				// No label is shown, so there is nothing to remove.
				return;
			} else {
				this.remove(cardLbl);
				cardLbl = null;
			}
		} else {
			if(cardLbl == null) {
				cardLbl = new Label(cardinality);
				// With true, the locator places the label near the target end of the connection.
				ConnectionEndpointLocator loc = new ConnectionEndpointLocator(this, true);
				this.add(cardLbl);
				this.setConstraint(cardLbl, loc);
			} else {
				cardLbl.setText(cardinality);
			}
		}
	}
	
	 
	
	
}
