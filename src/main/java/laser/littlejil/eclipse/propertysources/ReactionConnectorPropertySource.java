/*
 * Exposes a reaction connector's message and parameter name to the property sheet. Values are read
 * while holding ModelManager's read lock, and changes go through model operations run by
 * ModelManager.ExecuteOperation. The message is edited in an artifact dialog that starts from the
 * current message and uses the connector's module as context.
 */
package laser.littlejil.eclipse.propertysources;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.modeloperations.SetReactionConnectorMessageOperation;
import laser.littlejil.eclipse.modeloperations.SetReactionConnectorParamNameOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ReactionConnectorPropertySource implements IPropertySource {

	private enum props { MESSAGE, PARAMETER_NAME };
	private IPropertyDescriptor[] descriptors=null;
	private ReactionConnector conn=null;
	public ReactionConnectorPropertySource(ReactionConnector conn) {
		this.conn=conn;
	}
	@Override
	public Object getEditableValue() {
		return conn;
	}

	@Override
	public synchronized IPropertyDescriptor[] getPropertyDescriptors() {
		if (descriptors==null) {
			descriptors=new IPropertyDescriptor[2];
	    	DialogPropertyDescriptor messageDesc = new DialogPropertyDescriptor(props.MESSAGE, "Message" ) {
    			@Override
    			public Object runDialogBox(Control cellEditorWindow) {
    				Module context = LJUtils.getModule(conn);	
		        	// The dialog's result comes back through setPropertyValue, where it is cast to
		        	// an AggregateInstanceDescriptor.
		        	return ArtifactModelLoader.openArtifactEditingDialog(getPropertyValue(getId()),context);
    			}
    		};
			descriptors[0]=messageDesc;
			descriptors[1]=new TextPropertyDescriptor(props.PARAMETER_NAME, "Parameter Name");
		}
		return descriptors;
	}

	@Override
	public Object getPropertyValue(Object id) {
		// Reading under the model's read lock keeps these reads from running while a writer holds
		// the write lock.
		ModelManager.getLock().readLock().lock();
		Object retval=null;
		if (id.equals(props.MESSAGE))
			retval=conn.getMessage();
		else if (id.equals(props.PARAMETER_NAME)) {
			retval=conn.getParameterName();
			// A null parameter name is shown as an empty text field.
			if (retval == null) {
				retval="";
			}
		}
		ModelManager.getLock().readLock().unlock();
		return retval;
	}

	@Override
	public boolean isPropertySet(Object id) {
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) {
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		// A parameter name that is not a String is dropped without any change to the model.
		if (id.equals(props.PARAMETER_NAME) && (value instanceof String)) {
			ModelManager.ExecuteOperation(new SetReactionConnectorParamNameOperation(conn,(String)value));
		}
		else if (id.equals(props.MESSAGE)) {
			ModelManager.ExecuteOperation(new SetReactionConnectorMessageOperation(conn, (AggregateInstanceDescriptor) value));
		}
	}
}
