package laser.littlejil.eclipse.propertysources;

import java.util.ArrayList;
import java.util.Arrays;

import laser.littlejil.eclipse.modeloperations.SetLocatableXCoordinateOperation;
import laser.littlejil.eclipse.modeloperations.SetLocatableYCoordinateOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.spatial.Locatable;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * We compose this PropertySource with other property sources!  To do that, use a special constructor that takes 
 * a property source ('What else is this composed with?' -- Its PropertyDescriptors and getPropertyValue)
 */
public class SpatialPropertySource implements IPropertySource {
	/**
	 * Composes X and Y location properties with an optional structure source.
	 */
	private enum props { LOC_X, LOC_Y };
	IPropertySource structureSource=null;
	Locatable loc;
	
	private IPropertyDescriptor[] descriptors=null;
	/**
	 * The X and Y descriptors are built once in the static block and shared by every instance.
	 * Their editors accept whole numbers only, so other text never reaches setPropertyValue.
	 */
	static private IPropertyDescriptor[] myDescriptors=null;
	static {
		PropertyDescriptor locxDesc=new TextPropertyDescriptor(props.LOC_X,"X");
		locxDesc.setCategory("Location");
		PropertyDescriptor locyDesc=new TextPropertyDescriptor(props.LOC_Y,"Y");
		locyDesc.setCategory("Location");
		ICellEditorValidator number=new ICellEditorValidator() {
			public String isValid(Object value) {
				try {
					Integer.parseInt((String)value);
					return null;
				} catch (NumberFormatException e) {
					return "Not a whole number: " + value;
				}
			}
		};
		locxDesc.setValidator(number);
		locyDesc.setValidator(number);
		myDescriptors=new IPropertyDescriptor[] { locxDesc, locyDesc };
	}
	
	public SpatialPropertySource(IPropertySource structureSource,Locatable loc) {
		this.structureSource=structureSource;
		this.loc=loc;
	}
	@Override
	public Object getEditableValue() {
		return loc;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The structure source's descriptors come first, then X and Y. The combined array is
		// cached on the first call.
		if(descriptors==null){
			ArrayList<IPropertyDescriptor> desc=new ArrayList<IPropertyDescriptor>();
			if (structureSource != null) {
				desc.addAll(Arrays.asList(structureSource.getPropertyDescriptors()));
			}
			desc.addAll(Arrays.asList(myDescriptors));
			descriptors=desc.toArray(new IPropertyDescriptor[0]);
		}
		return descriptors;
	}

	@Override
	public Object getPropertyValue(Object id) {
		if (id.equals(props.LOC_X)) {
			// Coordinates are returned as strings for the text editors, so 40 becomes "40".
			return new Integer(loc.getLocation().getX()).toString();
		}
		else if (id.equals(props.LOC_Y)) {
			return new Integer(loc.getLocation().getY()).toString();
		}
		else if (structureSource != null) {
			return structureSource.getPropertyValue(id);
		}
		else {
			return null;
		}
	}

	@Override
	public boolean isPropertySet(Object id) {
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) {
	}

	@Override
	public void setPropertyValue(Object id, Object val) {
		if (id.equals(props.LOC_X)) {
			// The text editor returns a String, which is parsed as an integer; the descriptors'
			// validator has let only whole numbers through.
			ModelManager.ExecuteOperation(new SetLocatableXCoordinateOperation(loc, new Integer((String)val)));
		}
		if (id.equals(props.LOC_Y)) {
			ModelManager.ExecuteOperation(new SetLocatableYCoordinateOperation(loc, new Integer((String)val)));
		}
		// Every id, X and Y included, is also forwarded to the structure source.
		if (structureSource != null) {
			structureSource.setPropertyValue(id,val);
		}
	}

}
