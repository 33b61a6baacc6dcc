/*
 * Edits either the prerequisite or the postrequisite of a step in a modal dialog, offering no
 * connector, a reference to a declared step, or a predicate expression with a failure exception
 * type. Each static entry point builds the dialog for one side, and on OK applyChanges turns the
 * chosen mode and values into a CreateRequisiteConnectorOperation run through ModelManager.
 * createDialogArea builds the widgets, calls initializeState to load the current connector into
 * the fields, then sets the radio buttons and texts from them. okPressed copies the radio choice
 * and texts back into the fields that applyChanges reads.
 */
package laser.littlejil.eclipse.dialogs;

import static laser.littlejil.eclipse.modeloperations.CreateRequisiteConnectorOperation.POST;
import static laser.littlejil.eclipse.modeloperations.CreateRequisiteConnectorOperation.PRE;
import static laser.littlejil.eclipse.modeloperations.CreateRequisiteConnectorOperation.createNullRequisite;
import static laser.littlejil.eclipse.modeloperations.CreateRequisiteConnectorOperation.createRequisite;
import static laser.littlejil.eclipse.modeloperations.CreateRequisiteConnectorOperation.createSimpleRequisite;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.extensions.artifactmodels.IExpressionEditor;
import laser.littlejil.eclipse.modeloperations.CreateRequisiteConnectorOperation;
import laser.littlejil.eclipse.modeloperations.CreateRequisiteConnectorOperation.RequisitePosition;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.proposalproviders.DeclaredStepsProposalProvider;
import laser.littlejil.eclipse.util.NameMonitor;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.SimpleRequisiteConnector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.TextContentAdapter;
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

public class RequisiteDialog extends Dialog {

    /**
     * UNCONNECTED means no connector, STEP a reference by name to another step, EXPRESSION a
     * predicate with a failure exception type.
     */
    private enum Mode { UNCONNECTED, STEP, EXPRESSION }
    /**
     * Which requisite this dialog edits; applyChanges maps it to the operation's
     * RequisitePosition.
     */
    private enum PreOrPost { PRE, POST }

    IProject project;
    /**
     * Hold the loaded connector before the widgets are filled and the user's choice after OK;
     * okPressed nulls expression and stepName when their mode is not chosen.
     */
    String expression;
    String stepName;
    String exception;
    private Mode mode;

    private Text refName;
    private IExpressionEditor expressionEditor;
    private Button nothingBtn;
    private Button referenceBtn;
    private Button expressionBtn;
    private StepDeclaration decl;
    private PreOrPost req;

    protected RequisiteDialog(Shell parentShell, IProject project, StepDeclaration decl, PreOrPost req) {
        super(parentShell);
        this.project = project;
        this.decl = decl;
        this.req = req;
    }

    @Override
    protected void okPressed() {
        // The selected radio button decides the mode; if none is selected, the values loaded by
        // initializeState stay as they were.
        if(nothingBtn.getSelection()) {
            mode = Mode.UNCONNECTED;
            expression = null;
            stepName = null;
        } else if(expressionBtn.getSelection()) {
            mode = Mode.EXPRESSION;
            expression = expressionEditor.getExpression();
            stepName = null;
        } else if(referenceBtn.getSelection()) {
            mode = Mode.STEP;
            expression = null;
            stepName = refName.getText();
        }
        super.okPressed();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite)super.createDialogArea(parent);
        GridLayout layout = new GridLayout(2, false);
        composite.setLayout(layout);

        GridData spanGd = new GridData();
        spanGd.horizontalSpan = 2;

        nothingBtn = new Button(composite, SWT.RADIO);
        nothingBtn.setText("None");
        nothingBtn.setLayoutData(spanGd);

        referenceBtn = new Button(composite, SWT.RADIO);
        referenceBtn.setText("Step:");
        referenceBtn.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        // The step name text is enabled only while this button is selected; the listener fires on
        // both selection and deselection, so one call keeps them in step.
        referenceBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                refName.setEnabled(referenceBtn.getSelection());
            }});

        refName = new Text(composite, SWT.BORDER);
        refName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Offers names of steps declared in the step's module; PROPOSAL_REPLACE makes an accepted
		// proposal replace the whole text rather than insert at the cursor.
		ContentProposalAdapter cpa = new ContentProposalAdapter(refName, new TextContentAdapter(),
				new DeclaredStepsProposalProvider(NameMonitor.getNameMonitor(LJUtils.getModule(decl))),
				LJUtils.ASSIST_KEY, LJUtils.alphaNumChars);
		cpa.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);

        expressionBtn = new Button(composite, SWT.RADIO);
        expressionBtn.setText("Expression:");
        expressionBtn.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
        expressionBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                expressionEditor.setEnabled(expressionBtn.getSelection());
            }});
        Composite expressionArea = new Composite(composite, SWT.NONE);
        expressionArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        // The editor comes from the project's artifact model, so its control and expression syntax
        // depend on that model.
        expressionEditor = ArtifactModelLoader.getProjectArtifactModel(project).createExpressionEditor();
        expressionEditor.createControl(expressionArea);

        Label exceptionLabel = new Label(composite, SWT.NONE);
        exceptionLabel.setText("Failure Exception Type:");
        exceptionLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
        Composite exceptionArea = new Composite(composite, SWT.NONE);
        exceptionArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        GridLayout gl = new GridLayout(2, false);
        gl.marginTop = 0;
        gl.marginBottom = 0;
        gl.marginHeight = 0;
        exceptionArea.setLayout(layout);

        // Read-only, so the exception type changes only through the Choose button; the modify
        // listener copies every change into exception.
        final Text typeName = new Text(composite, SWT.READ_ONLY | SWT.BORDER);
        typeName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                exception = typeName.getText();
            }});
        typeName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button typeChooser = new Button(composite, SWT.PUSH);
        typeChooser.setText("Choose");
        typeChooser.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The chooser starts from the type already shown.
                String selTypename = ArtifactModelLoader.getProjectArtifactModel(project).openArtifactTypeDialog(getShell(), typeName.getText());
                typeName.setText(selTypename);
            }});
        // Runs after every widget exists but before any is filled, because the lines below read
        // the fields it sets.
        initializeState();

        nothingBtn.setSelection(mode == Mode.UNCONNECTED);

        expressionBtn.setSelection(mode == Mode.EXPRESSION);
        expressionEditor.setEnabled(mode == Mode.EXPRESSION);
        // The exception type is restored only together with an expression, since only an
        // expression connector supplies one; setText fires the modify listener, which copies it
        // back into exception.
        if(expression != null) {
            expressionEditor.setExpression(expression);
            typeName.setText(exception);
        }

        referenceBtn.setSelection(mode == Mode.STEP);
        refName.setEnabled(mode == Mode.STEP);
        if(stepName != null) {
            refName.setText(stepName);
        }
        return composite;
    }

    /**
     * Reads the step's connector for this side: null gives UNCONNECTED, a SimpleRequisiteConnector
     * gives EXPRESSION with its predicate and its exception template's type, and any other
     * connector is taken as STEP, its target cast to StepReference for the name.
     */
    private void initializeState() {
        RequisiteConnector connector;
        if(req == PreOrPost.PRE) {
            connector = decl.getPrerequisite();
        } else {
            connector = decl.getPostrequisite();
        }
        if(connector == null) {
            mode = Mode.UNCONNECTED;
        } else if(connector instanceof SimpleRequisiteConnector) {
            mode = Mode.EXPRESSION;
            this.expression = ((SimpleRequisiteConnector)connector).getPredicateExpression();
            this.exception = ((SimpleRequisiteConnector)connector).getExceptionTemplate().getObjectType();
        } else {
            mode = Mode.STEP;
            this.stepName = ((StepReference)connector.getTarget()).getTargetStepName();
        }
    }

    /**
     * Runs one operation for each OK, whether or not anything changed; EXPRESSION uses the
     * expression and exception, STEP the step name, and UNCONNECTED maps to createNullRequisite.
     */
    private static void applyChanges(RequisiteDialog dialog) {
        RequisitePosition position;
        if(dialog.req == PreOrPost.PRE) {
            position = PRE;
        } else {
            position = POST;
        }
        if(dialog.mode == Mode.EXPRESSION) {
            ModelManager.ExecuteOperation(new CreateRequisiteConnectorOperation(dialog.decl, position,
                    createSimpleRequisite(dialog.expression, dialog.exception)));
        } else if (dialog.mode == Mode.STEP){
            ModelManager.ExecuteOperation(new CreateRequisiteConnectorOperation(dialog.decl, position,
                    createRequisite(dialog.stepName)));
        } else {
            ModelManager.ExecuteOperation(new CreateRequisiteConnectorOperation(dialog.decl, position,
                    createNullRequisite()));
        }
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Edit Step Requisite");
    }

    /**
     * Passes no parent shell and takes the project from the step's module; changes apply only when
     * open() returns OK.
     */
    public static void createPrerequisiteDialog(StepDeclaration decl) {
        RequisiteDialog dialog = new RequisiteDialog(null, LJUtils.getProjectForModule(LJUtils.getModule(decl)), decl, PreOrPost.PRE);
        if(dialog.open() == Dialog.OK) {
            applyChanges(dialog);
        }
    }

    /**
     * Same as createPrerequisiteDialog, but for the postrequisite side.
     */
    public static void createPostrequisiteDialog(StepDeclaration decl) {
        RequisiteDialog dialog = new RequisiteDialog(null, LJUtils.getProjectForModule(LJUtils.getModule(decl)), decl, PreOrPost.POST);
        if(dialog.open() == Dialog.OK) {
            applyChanges(dialog);
        }
    }
}
