/*
 * Edits or creates an exception or message declaration on a step. Two radio buttons choose the
 * kind, and the project's artifact type dialog chooses a parameter type. The static entry points
 * preset kind, selectedTypeName and enclosingProject and open the dialog modally. On OK, they
 * build a modify or create interface-declaration operation from those fields and run it through
 * ModelManager.ExecuteOperation. Widget listeners write each change straight into the fields, so
 * nothing needs copying at OK. No name is collected: both operations receive null for it.
 */
package laser.littlejil.eclipse.dialogs;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.icons.ImageManager;
import laser.littlejil.eclipse.modeloperations.CreateInterfaceDeclarationOperation;
import laser.littlejil.eclipse.modeloperations.ModifyInterfaceDeclarationOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ExceptionMessageInterfaceDialog extends Dialog {

    /**
     * The Choose button needs this to find the project's artifact model. Both entry points set it
     * before open.
     */
    protected IProject enclosingProject;

    /**
     * The constructor is private, so the two static methods are the only way to build this dialog.
     */
    private ExceptionMessageInterfaceDialog(Shell parentShell) {
        super(parentShell);
    }

    /**
     * EXCEPTION is the default kind when creating. The edit path overwrites it with the
     * declaration's own kind.
     */
    protected DeclarationKind kind = DeclarationKind.EXCEPTION;
    /**
     * This stays null until a type is chosen or preset, and it is passed unchanged into the
     * descriptor at OK.
     */
    protected String selectedTypeName = null;

    @Override
    protected Control createDialogArea(Composite parent) {
        parent = (Composite) super.createDialogArea(parent);

        final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
        Form f = toolkit.createForm(parent);
        // The toolkit and its colours go with the dialog.
        f.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                toolkit.dispose();
            }
        });
        Composite body = f.getBody();

        body.setLayout(new FillLayout());

        body = toolkit.createComposite(body, SWT.BORDER);
        body.setLayout(new GridLayout(2, false));

        toolkit.createLabel(body, "Declaration Type:");
        Composite typeComp = toolkit.createComposite(body);
        typeComp.setLayout(new FillLayout());
        Button exceptionBtn = toolkit.createButton(typeComp, "Exception", SWT.RADIO);
        exceptionBtn.setImage(ImageManager.getImageRegistry().get("EXCEPTION"));
        exceptionBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                kind = DeclarationKind.EXCEPTION;
            }
        });
        Button messageBtn = toolkit.createButton(typeComp, "Message", SWT.RADIO);
        messageBtn.setImage(ImageManager.getImageRegistry().get("MESSAGE"));
        messageBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                kind = DeclarationKind.MESSAGE;
            }
        });

        toolkit.createLabel(body, "Parameter Type:");

        Composite typeSelComp = toolkit.createComposite(body);
        typeSelComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        typeSelComp.setLayout(layout);
        // The field is read-only, so the type changes only through Choose or a preset value. Each
        // change reaches selectedTypeName through the modify listener.
        final Text typeName = toolkit.createText(typeSelComp, "", SWT.BORDER | SWT.READ_ONLY);
        typeName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                selectedTypeName = typeName.getText();
            }
        });
        typeName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button typeChooser = toolkit.createButton(typeSelComp, "Choose", SWT.PUSH);
        typeChooser.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The current type is passed as the chooser's starting value, and the returned
                // name replaces the field text.
                String selTypename = ArtifactModelLoader.getProjectArtifactModel(enclosingProject)
                        .openArtifactTypeDialog(getShell(), typeName.getText());
                typeName.setText(selTypename);
            }
        });
        typeChooser.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

        // The radios and the type field start from the declaration's kind and type.
        exceptionBtn.setSelection(kind == DeclarationKind.EXCEPTION);
        messageBtn.setSelection(kind == DeclarationKind.MESSAGE);
        // This runs after the listener is attached, so setText writes the same value back into
        // selectedTypeName.
        if (selectedTypeName != null)
            typeName.setText(selectedTypeName);

        return parent;
    }

    public static void editExceptionMessageInterfaceEntry(Shell parentShell, InterfaceDeclaration decl) {
        ExceptionMessageInterfaceDialog dialog = new ExceptionMessageInterfaceDialog(parentShell);
        // Any kind is copied here. Only EXCEPTION and MESSAGE have a radio button, so any other
        // kind leaves both radios unselected when the form opens.
        dialog.kind = decl.getDeclarationKind();
        if (decl.getTemplate() != null)
            dialog.selectedTypeName = decl.getTemplate().getObjectType();
        dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(decl)).getProject();
        dialog.setBlockOnOpen(true);
        dialog.open();

        if (dialog.getReturnCode() == Window.OK) {
            // A null name is passed along with the chosen kind and a descriptor for the type.
            // Cancel leaves the model unchanged.
            ModifyInterfaceDeclarationOperation op = new ModifyInterfaceDeclarationOperation(decl, null, dialog.kind,
                    new AggregateInstanceDescriptor(dialog.selectedTypeName));
            ModelManager.ExecuteOperation(op);
        }
    }

    public static void createExceptionMessageInterfaceEntry(Shell parentShell, StepDeclaration decl) {
        // kind keeps its EXCEPTION default unless Message is clicked, and selectedTypeName stays
        // null unless a type is chosen.
        ExceptionMessageInterfaceDialog dialog = new ExceptionMessageInterfaceDialog(parentShell);
        dialog.enclosingProject = LJUtils.getProjectForModule(LJUtils.getModule(decl)).getProject();
        dialog.setBlockOnOpen(true);
        dialog.open();

        if (dialog.getReturnCode() == Window.OK) {
            CreateInterfaceDeclarationOperation op = new CreateInterfaceDeclarationOperation(decl, null, dialog.kind,
                    new AggregateInstanceDescriptor(dialog.selectedTypeName));
            ModelManager.ExecuteOperation(op);
        }
    }
}
