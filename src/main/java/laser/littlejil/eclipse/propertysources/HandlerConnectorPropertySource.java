/*
 * Exposes a handler connector's exception template, exception parameter name and continuation
 * action to the property sheet, all under the "Exception Handler" category. Reads go straight to
 * the connector. Writes are wrapped in model operations run through ModelManager.ExecuteOperation.
 * The continuation action is edited in a combo box, so it moves as an index 0 to 3 into the fixed
 * label array, and both getPropertyValue and setPropertyValue map that index to and from the
 * ContinuationAction values in the same order.
 */
package laser.littlejil.eclipse.propertysources;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.modeloperations.SetHandlerContinuationActionOperation;
import laser.littlejil.eclipse.modeloperations.SetHandlerExceptionOperation;
import laser.littlejil.eclipse.modeloperations.SetHandlerParamterNameOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class HandlerConnectorPropertySource implements IPropertySource {

	private enum props { EXCEPTION, PARAMETER_NAME, CONTINUATION_ACTION};
	public HandlerConnector conn=null;
	private IPropertyDescriptor[] descriptors=null;
	public HandlerConnectorPropertySource(HandlerConnector conn) {
		this.conn=conn;
	}
	@Override
	public Object getEditableValue() {
		return conn;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Descriptors are built on the first request and the same array is returned on later
		// calls.
		if(descriptors==null){
			DialogPropertyDescriptor exceptDesc = new DialogPropertyDescriptor(props.EXCEPTION, "Exception Template" ) {
    			@Override
    			public Object runDialogBox(Control cellEditorWindow) {
    				// The dialog starts from the connector's current exception and uses the
    				// connector's module as context. The value it returns is later passed to
    				// setPropertyValue as the new exception.
    				Module context = LJUtils.getModule(conn);	
		        	return ArtifactModelLoader.openArtifactEditingDialog(getPropertyValue(getId()),context);
    			}
    		};
    		exceptDesc.setCategory("Exception Handler");
    		
        	TextPropertyDescriptor nameDesc = new TextPropertyDescriptor(props.PARAMETER_NAME, "Ex. Parameter Name" );		
        	nameDesc.setCategory("Exception Handler");
        	
        	ComboBoxPropertyDescriptor continuationDesc = new ComboBoxPropertyDescriptor(props.CONTINUATION_ACTION, "Continuation Action", new String[] {"Complete", "Continue", "Restart", "Rethrow"} );		
        	continuationDesc.setCategory("Exception Handler");
        	        	
        	descriptors=new IPropertyDescriptor[]{exceptDesc,nameDesc,continuationDesc};
		}
		
		return descriptors;
	}

	@Override
	public Object getPropertyValue(Object id) {
		if(id.equals(props.EXCEPTION))
			return conn.getException();
		else if(id.equals(props.PARAMETER_NAME)){
			// A null parameter name is shown as an empty text field.
			if(conn.getParameterName()==null)
				return "";
			return conn.getParameterName();
		}
		else if(id.equals(props.CONTINUATION_ACTION)){
			// A missing action shows as index 0, "Complete", and so does any action not matched
			// below.
			if(conn.getContinuationAction()==null)return 0;
			if(conn.getContinuationAction().equals(HandlerConnector.ContinuationAction.COMPLETE))
				return 0;
			if(conn.getContinuationAction().equals(HandlerConnector.ContinuationAction.CONTINUE))
				return 1;
			if(conn.getContinuationAction().equals(HandlerConnector.ContinuationAction.RESTART))
				return 2;
			if(conn.getContinuationAction().equals(HandlerConnector.ContinuationAction.RETHROW))
				return 3;
			return 0;
		}
			
		return null;
	}

	@Override
	public boolean isPropertySet(Object id) {
		// No property ever counts as set, and resetPropertyValue does nothing, so no property has
		// a default to restore.
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) {
		
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		
		// The value here is whatever the exception dialog returned, cast to an
		// AggregateInstanceDescriptor.
		if(id.equals(props.EXCEPTION))
			ModelManager.ExecuteOperation(new SetHandlerExceptionOperation(conn, (AggregateInstanceDescriptor) value));
		if(id.equals(props.PARAMETER_NAME)) 
			ModelManager.ExecuteOperation(new SetHandlerParamterNameOperation(conn, (String) value));
		// The combo box gives an Integer index, which is compared with autoboxed constants. For
		// example, 2 selects RESTART; any index outside 0 to 3 changes nothing.
		if(id.equals(props.CONTINUATION_ACTION)){			
			// "Complete", "Continue", "Restart", "Rethrow"
			if(value.equals(0))
				ModelManager.ExecuteOperation(new SetHandlerContinuationActionOperation(conn, HandlerConnector.ContinuationAction.COMPLETE));
			else if(value.equals(1))
				ModelManager.ExecuteOperation(new SetHandlerContinuationActionOperation(conn, HandlerConnector.ContinuationAction.CONTINUE));
			else if(value.equals(2))
				ModelManager.ExecuteOperation(new SetHandlerContinuationActionOperation(conn, HandlerConnector.ContinuationAction.RESTART));
			else if(value.equals(3))
				ModelManager.ExecuteOperation(new SetHandlerContinuationActionOperation(conn, HandlerConnector.ContinuationAction.RETHROW));
			
		}
	}

}
