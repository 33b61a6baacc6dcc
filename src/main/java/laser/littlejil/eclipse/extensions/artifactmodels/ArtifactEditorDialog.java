package laser.littlejil.eclipse.extensions.artifactmodels;

import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog editing an artifact instance: its type, typed or chosen from the project's types, and
 * the values of the type's fields. Use editBean.
 */
public class ArtifactEditorDialog extends Dialog {

	private IProject project;
	private AggregateInstanceDescriptor descriptor;
	private String typeName = "";
	private ArtifactViewer viewer;

	protected ArtifactEditorDialog(Shell parentShell, AggregateInstanceDescriptor current, IProject project) {
		super(parentShell);
		this.descriptor = current;
		this.project = project;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		parent = (Composite)super.createDialogArea(parent);
		Composite body = new Composite(parent, SWT.NONE);
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		body.setLayout(new GridLayout(3, false));
		new Label(body, SWT.NONE).setText("Type:");
		final Text typeText = new Text(body, SWT.BORDER);
		typeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button typeChooser = new Button(body, SWT.PUSH);
		typeChooser.setText("Choose");
		viewer = new ArtifactViewer(body, project);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		gd.heightHint = 200;
		viewer.getControl().setLayoutData(gd);

		final ArtifactModelLoader model = ArtifactModelLoader.getProjectArtifactModel(project);
		if (descriptor != null) {
			typeName = descriptor.getObjectType();
			typeText.setText(typeName);
			viewer.setInput(model.createTypeModelForInstance(descriptor));
		}
		// Another type name drops the values typed for the previous type.
		typeText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!typeText.getText().equals(typeName)) {
					typeName = typeText.getText();
					viewer.setInput(model.createTypeModelForType(typeName));
				}
			}
		});
		typeChooser.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				typeText.setText(model.openArtifactTypeDialog(getShell(), typeText.getText()));
			}
		});
		return parent;
	}

	/**
	 * Without a known type the descriptor holds the type name only, and without a type name there
	 * is none.
	 */
	@Override
	protected void okPressed() {
		if (viewer.getInput() instanceof ArtifactTypeModel)
			descriptor = ((ArtifactTypeModel)viewer.getInput()).getInstanceDescriptor();
		else
			descriptor = (typeName.length() > 0 ? new AggregateInstanceDescriptor(typeName) : null);
		super.okPressed();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Edit Artifact");
	}

	/**
	 * Returns a new descriptor for the edited instance, or null on cancel; current is not changed.
	 */
	public static AggregateInstanceDescriptor editBean(Shell parent, AggregateInstanceDescriptor current, IProject project) {
		ArtifactEditorDialog dialog = new ArtifactEditorDialog(parent, current, project);
		dialog.setBlockOnOpen(true);
		if (dialog.open() == Window.OK)
			return dialog.descriptor;
		return null;
	}
}
