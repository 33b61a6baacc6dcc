/*
 * Supplies text and icons for the bindings table, choosing what to show by the property name at
 * the column's index in propNames. Only the mode column gets an image, taken from the image
 * registry under the BindingMode's image name. Missing values show placeholders: "Unbound" for
 * child names and scope parent names, "Unset" for channel and constant parents, and "Unknown mode"
 * when no BindingMode matches.
 */
package laser.littlejil.eclipse.views.bindings;

import java.util.HashMap;

import laser.littlejil.eclipse.icons.ImageManager;
import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.ChannelBinding;
import laser.lj.ast.structure.ConstantBinding;
import laser.lj.ast.structure.ScopeBinding;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Displays the name, binding mode, and parent name of bindings
 * in the form, child - mode - parent.
 */
public class BindingsLabelProvider extends LabelProvider implements ITableLabelProvider
{
	/**
	 * Indexed by column, so it must have an entry for every column of the table.
	 */
	String[] propNames;
	HashMap<ScopeBinding.Mode, String> imagemap = new HashMap<ScopeBinding.Mode, String>();

	public BindingsLabelProvider(String[] propNames)
	{
		this.propNames = propNames;
	}
	
	public Image getColumnImage(Object element, int columnIndex)
	{
		if(element instanceof Binding) {
			Binding bind = (Binding)element;
			String prop = propNames[columnIndex];
			if(prop.equals("BINDING_MODE")) {
				BindingMode mode = BindingMode.getMode(bind);
				if(mode != null)
					return ImageManager.getImageRegistry().get(mode.getImageName());
			}
		}
		
		return null;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		String prop = propNames[columnIndex];
		if(element instanceof Binding && prop.equals("CHILD_TARGET")) {
			String name = ((Binding)element).getNameInChild(); 
			return name != null ? name : "Unbound";
		}
		else if(element instanceof Binding && prop.equals("BINDING_MODE")) {
			BindingMode mode = BindingMode.getMode((Binding)element);
			if(mode != null) return mode.getName();
			return "Unknown mode";
		}
		else if(element instanceof ScopeBinding) {
			ScopeBinding bind = (ScopeBinding)element;
			if(prop.equals("PARENT_TARGET")) {
				return bind.getNameInParent() == null ? "Unbound" : bind.getNameInParent();
			}
		}
		else if(element instanceof ChannelBinding) {
			ChannelBinding bind = (ChannelBinding)element;
			if(prop.equals("PARENT_TARGET")) {
				return bind.getChannelName() == null ? "Unset" : bind.getChannelName();
			}
		} else if (element instanceof ConstantBinding) {
			ConstantBinding bind = (ConstantBinding)element;
			if (prop.equals("PARENT_TARGET")) {
				// A constant binding's parent column shows its template's object type rather than
				// the template itself.
				return bind.getTemplate() == null ? "Unset" : bind.getTemplate().getObjectType();
			}
		}
		
		// Null is returned for non-binding elements and for properties not matched above.
		return null;
	}

}
