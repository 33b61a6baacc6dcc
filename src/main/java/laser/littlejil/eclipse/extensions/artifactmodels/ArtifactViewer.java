/*
 * Builds a Field / Value table whose rows are the field names of the ArtifactTypeModel set as
 * input. The content provider lists those names, and the label provider reads each value from the
 * model. The cell modifier writes edited values back into that same model and refreshes the row.
 * Every provider reads the model through getInput on each call, so setting a new input switches
 * all of them to the new model, and edits change the model in place.
 */
package laser.littlejil.eclipse.extensions.artifactmodels;

import laser.littlejil.eclipse.views.components.TableViewerProxy;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A Field / Value table over an ArtifactTypeModel, one row per field, whose value cells are typed
 * in place. A null input shows no rows.
 */
public class ArtifactViewer extends TableViewerProxy {

	/**
	 * Column property keys. canModify compares against VALUE, so only the second column opens an
	 * editor.
	 */
	private static final String FIELD = "FIELD";
	private static final String VALUE = "VALUE";

	public ArtifactViewer(Composite parent, IProject project) {
		super(parent, SWT.FULL_SELECTION | SWT.BORDER);
		TableColumn fieldCol = new TableColumn(getTable(), SWT.NONE);
		fieldCol.setText("Field");
		fieldCol.setWidth(120);
		TableColumn valueCol = new TableColumn(getTable(), SWT.NONE);
		valueCol.setText("Value");
		valueCol.setWidth(200);
		getTable().setHeaderVisible(true);
		getTable().setLinesVisible(true);
		setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof ArtifactTypeModel)
					return ((ArtifactTypeModel)inputElement).getFieldNames().toArray();
				return new Object[0];
			}
			public void dispose() {
			}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		setLabelProvider(new FieldLabelProvider());
		setColumnProperties(new String[] { FIELD, VALUE });
		// One cell editor per column, in column order; the null leaves the Field column without an
		// editor.
		setCellEditors(new CellEditor[] { null, new TextCellEditor(getTable()) });
		setCellModifier(new ICellModifier() {
			public boolean canModify(Object element, String property) {
				return property.equals(VALUE);
			}
			public Object getValue(Object element, String property) {
				// Here the element is the row element itself, a field name string, whereas modify
				// receives the TableItem.
				return getModel().getValue((String)element);
			}
			public void modify(Object element, String property, Object value) {
				// modify is handed the TableItem, so the field name is taken from its data.
				String field = (String)((TableItem)element).getData();
				getModel().setValue(field, (String)value);
				// Updating with null properties refreshes that single row's labels, so the new
				// value shows at once.
				update(field, null);
			}
		});
	}

	/**
	 * A plain cast of the current input. With any other input getElements yields no rows, so there
	 * is no row for the label provider or the cell modifier to work on.
	 */
	private ArtifactTypeModel getModel() {
		return (ArtifactTypeModel)getInput();
	}

	/**
	 * Column 0 shows the field name, column 1 its value.
	 */
	private class FieldLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
		public String getColumnText(Object element, int columnIndex) {
			if (columnIndex == 0)
				return (String)element;
			return getModel().getValue((String)element);
		}
	}
}
