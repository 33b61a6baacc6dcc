/*
 * Collects what is needed to add a step: a parent step, the connector kind linking it to that
 * parent, the new step's name and its step kind. createDialogArea builds the widgets. okPressed
 * copies the radio buttons, the connector combo and the name text into plain fields before the
 * dialog closes, so the getters return usable values after open returns OK. Until OK is pressed,
 * getSelectedStepKind, getName and getConnclass return null. The parent starts as the step passed
 * in and can be replaced through StepChooserDialog, which searches the given module.
 */
package laser.littlejil.eclipse.dialogs;

import laser.littlejil.eclipse.icons.ImageManager;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepDeclaration.StepKind;
import laser.lj.ast.structure.SubstepConnector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** Prompt for the initial kind of a new step as well as for its name. */
public class CreateStepDialog extends Dialog {
    /**
     * The widgets are disposed once the dialog closes. stepNameText and selectedKind are the
     * copies taken in okPressed that outlive them.
     */
    private Text stepName;
    private Button seqBtn, parBtn, choiceBtn, tryBtn, leafBtn;
    private String stepNameText = null;
    private StepKind selectedKind = null;

    private Text parentStepText;
    /**
     * The chooser button overwrites this, so getParentStep returns the latest choice, or null if
     * none was given and none was picked.
     */
    StepDeclaration parentStep;
    Module module;
    
    /**
     * okPressed sets this to SubstepConnector, ReactionConnector or HandlerConnector, according to
     * the combo text.
     */
    Class connclass;
    
    public CreateStepDialog(Shell parentShell, Module module, StepDeclaration parentStep) 
    {
        super(parentShell);
        this.parentStep = parentStep;
        this.module = module;
    }

    protected Control createDialogArea(Composite parent) {
        parent = (Composite) super.createDialogArea(parent);
        // The grid has three columns: a label, an input, and a third cell used by the chooser
        // button or by filler labels.
        parent.setLayout(new GridLayout(3, false));
        
        Label parentStepLabel = new Label(parent, SWT.NONE);
        parentStepLabel.setText("Parent Step:");
        parentStepLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
       
        GridData boxgd = new GridData();
        // The width hint keeps the read-only parent field at 225 pixels, however long the step
        // name is.
        boxgd.widthHint = 225;
        
        parentStepText = new Text(parent, SWT.BORDER | SWT.READ_ONLY);
        parentStepText.setLayoutData(boxgd);
        
        if(parentStep != null) {
            parentStepText.setText(parentStep.getStepName());
        } else {
            // A null parent shows "(NONE)" as its label, while parentStep itself stays null.
            parentStepText.setText("(NONE)");
        }
        
        Button chooseParentBtn = new Button(parent, SWT.NONE);
        chooseParentBtn.setText("Choose Parent...");
        chooseParentBtn.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {
            }

            public void widgetSelected(SelectionEvent e) {
                StepDeclaration decl = StepChooserDialog.chooseStepDeclaration(module, getShell());
                // A null result leaves both the current parent and its label unchanged.
                if (decl != null) {
                    parentStep = decl;
                    parentStepText.setText(parentStep.getStepName());
                }
            }
            
        });
        
        Label connLbl = new Label(parent, SWT.NONE);
        connLbl.setText("Conn. Type:");
        
        // READ_ONLY limits the combo to its three items, and Substep starts selected. So
        // okPressed's text comparisons match one of their three branches.
        connkindcombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        connkindcombo.setItems(new String[] {"Substep", "Reaction", "Handler"});
        connkindcombo.setText("Substep");
        new Label(parent, SWT.NONE); // Filler
        
        Label lbl = new Label(parent, SWT.NONE);
        lbl.setText("Step Name:");
        stepName = new Text(parent, SWT.BORDER);
        stepName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // OK is enabled only while the name has at least one character; createButtonsForButtonBar
        // starts it disabled. The listener runs only on user edits, after the button bar has been
        // created.
        stepName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                getButton(IDialogConstants.OK_ID).setEnabled(stepName.getText().length() >= 1);
            }
        });
        
        // This empty label fills the third column of the name row, so "Step Kind:" starts a new
        // row.
        new Label(parent, SWT.NONE);
        Label stepKindLabel = new Label(parent, SWT.NONE);
        stepKindLabel.setText("Step Kind:");
        GridData gd = new GridData();
        // Spanning two columns lets the five radio buttons share the rest of that row.
        gd.horizontalSpan = 2;
        Composite radios = new Composite(parent, SWT.NONE);
        radios.setLayoutData(gd);
        radios.setLayout(new FillLayout());
        seqBtn = new Button(radios, SWT.RADIO);
        seqBtn.setText("Sequential");
        seqBtn.setImage(ImageManager.getImageRegistry().get("SEQUENTIAL_BADGE"));
        seqBtn.setToolTipText("Sequential");
        // Sequential is preselected. Because the radios share one composite, exactly one stays on,
        // so okPressed always sets a kind.
        seqBtn.setSelection(true);
        parBtn = new Button(radios, SWT.RADIO);
        parBtn.setText("Parallel");
        parBtn.setImage(ImageManager.getImageRegistry().get("PARALLEL_BADGE"));
        parBtn.setToolTipText("Parallel");
        choiceBtn = new Button(radios, SWT.RADIO);
        choiceBtn.setText("Choice");
        choiceBtn.setImage(ImageManager.getImageRegistry().get("CHOICE_BADGE"));
        choiceBtn.setToolTipText("Choice");
        tryBtn = new Button(radios, SWT.RADIO);
        tryBtn.setText("Try");
        tryBtn.setImage(ImageManager.getImageRegistry().get("TRY_BADGE"));
        tryBtn.setToolTipText("Try");
        leafBtn = new Button(radios, SWT.RADIO);
        leafBtn.setText("Leaf");
        leafBtn.setImage(ImageManager.getImageRegistry().get("LEAF_BADGE"));
      
        return parent;
    }

    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // The super call creates the OK and Cancel buttons, so getButton finds OK only after it.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
    }

    protected void okPressed() {
        // The radios are checked one after another. Only one of them is selected, so exactly one
        // branch assigns the kind.
        if (seqBtn.getSelection()) {
            this.selectedKind = StepKind.SEQUENTIAL;
        }
        if (parBtn.getSelection()) {
            this.selectedKind = StepKind.PARALLEL;
        }
        if (choiceBtn.getSelection()) {
            this.selectedKind = StepKind.CHOICE;
        }
        if (tryBtn.getSelection()) {
            this.selectedKind = StepKind.TRY;
        }
        if (leafBtn.getSelection()) {
            this.selectedKind = StepKind.LEAF;
        }
        
        
        // Connector kind
        if(connkindcombo.getText().equals("Substep"))
        {
            connclass = SubstepConnector.class;
        }
        else if(connkindcombo.getText().equals("Reaction"))
        {
            connclass = ReactionConnector.class;
        }
        else if(connkindcombo.getText().equals("Handler"))
        {
            connclass = HandlerConnector.class;
        }
        
        // This is read before super.okPressed, which closes the dialog and disposes the text
        // widget.
        stepNameText = stepName.getText();
        
        super.okPressed();
    }

    public StepKind getSelectedStepKind() {
        return selectedKind;
    }

    public String getName() {
        return stepNameText;
    }

    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("New Step Declaration");
    }

    /**
     * Returns the connector class chosen at OK, or null if the dialog was cancelled.
     */
    public Class getConnclass() {
        return connclass;
    }

    /**
     * Declared here, but created in createDialogArea and read in okPressed.
     */
    private Combo connkindcombo;

    public Module getModule()
    {
        return module;
    }
    
    public StepDeclaration getParentStep() {
        return parentStep;
    }
}
