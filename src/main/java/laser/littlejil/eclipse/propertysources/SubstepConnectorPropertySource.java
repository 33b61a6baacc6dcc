/*
 * Lets the Properties view edit a substep connector's cardinality through a dialog. The
 * constructor resolves the connector against the modules of its project. Only when that succeeds
 * does it build one dialog-based descriptor, which captures the project and the resolved
 * connector; otherwise the source has no descriptors. Values are read straight from the connector,
 * and edits run a SetNewCardinalityOperation through ModelManager.
 */
package laser.littlejil.eclipse.propertysources;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.dialogs.CardinalityDialog;
import laser.littlejil.eclipse.modeloperations.SetNewCardinalityOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.structure.Cardinality;
import laser.lj.ast.structure.SubstepConnector;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class SubstepConnectorPropertySource implements IPropertySource {
	
	private enum props {CARDINALITY}
	
	private SubstepConnector conn;
	
	/**
	 * Starts empty, so a failed resolution in the constructor still leaves a valid, empty
	 * descriptor array.
	 */
	private IPropertyDescriptor[] descriptors = new IPropertyDescriptor[0];
	
	/**
	 * Descriptors are built only if the connector resolves against the modules of its project. If
	 * either exception is thrown, there are none and getPropertyDescriptors returns an empty array.
	 */
	public SubstepConnectorPropertySource(final SubstepConnector c) {
		conn = c;
		try {
			final IProject proj = LJUtils.getLJProjectForModule(LJUtils.getModule(c)).getEProject();
			// The dialog needs the resolved wrapper. Building it here means resolution errors show
			// up once, before any descriptor exists.
			final laser.lj.ast.resolved.SubstepConnector rconn =  (laser.lj.ast.resolved.SubstepConnector) FactoryFactory.createASTNodeAdapterFactory().wrapAsResolvedNode(c, LJUtils.getLJProjectForModule(LJUtils.getModule(c)).getModules());
			PropertyDescriptor cardDesc = new DialogPropertyDescriptor(props.CARDINALITY, "Cardinality") {
				@Override
				public Object runDialogBox(Control cellEditorWindow) {
						// The dialog starts from the connector's current cardinality, and its
						// result is read after open returns and is returned from runDialogBox.
						final CardinalityDialog d = new CardinalityDialog(cellEditorWindow.getShell(), proj, rconn, conn.getCardinality());
						d.open();
						return d.getResult();
				}};
			descriptors = new IPropertyDescriptor[] {cardDesc};
		} catch(NoSuchAdapterForNodeException e) {
			// no descriptors when the connector cannot be resolved
		} catch (ResolutionException e) {
			// no descriptors when the connector cannot be resolved
		}
	}

	public Object getEditableValue() {
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		// Returns the connector's Cardinality object itself, not a text form of it.
		if(id.equals(props.CARDINALITY))
			return conn.getCardinality();
		return null;
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
		// The value must be a Cardinality. The change runs through ModelManager as an operation
		// instead of being set on the connector directly.
		if(id.equals(props.CARDINALITY))
			ModelManager.ExecuteOperation(new SetNewCardinalityOperation(conn, (Cardinality) value));
	}

}
