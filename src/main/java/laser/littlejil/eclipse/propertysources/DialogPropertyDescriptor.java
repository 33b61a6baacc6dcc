/*
 * A property descriptor whose cell editor opens a dialog. Each subclass supplies runDialogBox, and
 * the value it returns becomes the edited property value.
 */
package laser.littlejil.eclipse.propertysources;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public abstract class DialogPropertyDescriptor extends PropertyDescriptor {
    public CellEditor createPropertyEditor(Composite parent) {
        return new DialogCellEditor(parent){
            protected Object openDialogBox(Control cellEditorWindow) {
                // Delegates to the enclosing descriptor, so each subclass decides which dialog
                // opens and what value comes back.
                return DialogPropertyDescriptor.this.runDialogBox(cellEditorWindow);
            }
        };
    }
    
    public DialogPropertyDescriptor(Object id, String displayName) {
        super(id, displayName);
    }
    
    //You have to override this: it opens the dialog and returns the new value.
    abstract public Object runDialogBox(Control cellEditorWindow);  
}
