/*
 * Edits the cardinality of a substep connector. The lower bound is default 1, optional 0 or
 * another integer. The upper bound is default 1, unlimited (Integer.MAX_VALUE) or another integer.
 * The controller is none, a parameter name or a predicate expression. createDialogArea builds the
 * radio groups and the expression editor, then calls setInitialState to map the given Cardinality
 * onto the widgets and fill the parameter combo from the connector target's declarations.
 * okPressed builds a new mutable Cardinality under the ModelManager write lock, and callers read
 * it with getResult after the dialog closes.
 */
package laser.littlejil.eclipse.dialogs;

import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactModelLoader;
import laser.littlejil.eclipse.extensions.artifactmodels.IExpressionEditor;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.resolved.InterfaceDeclaration;
import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.resolved.SubstepConnector;
import laser.lj.ast.structure.Cardinality;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CardinalityDialog extends Dialog {

	private Text leftothtext;
	private Text rightothtext;
	private Button otherbtn;
	private Button lowotherbtn;
	/**
	 * Cardinality shown initially; null selects all the default radios.
	 */
	private Cardinality card;
	private Button lowdefaultbtn;
	private Button optbtn;
	private Button defaultbtn;
	private Button unlimitedbtn;
	private Combo parametercombo;
	/**
	 * Stays null until OK is pressed, and is also null when a bound failed to parse.
	 */
	private Cardinality result = null;
	/**
	 * Connector whose target's declarations fill the parameter combo.
	 */
	private SubstepConnector conn;
	private IProject proj;
	private Button parameterBtn;
	private Button exprBtn;
	private Button noneBtn;
	/**
	 * Editor created by the project's artifact model; disabled unless Expression is chosen.
	 */
	private IExpressionEditor expressionEditor;

	public CardinalityDialog(Shell parentShell, IProject project, SubstepConnector conn, Cardinality card) {
		super(parentShell);
		this.card = card;
		this.conn = conn;
		this.proj = project;
	}

	/**
	 * Needs every widget to exist, so it runs at the end of createDialogArea. For example, bounds
	 * 3..MAX_VALUE select Other with "3" and Unlimited.
	 */
	protected void setInitialState()
	{
		if( card == null )
		{
			lowdefaultbtn.setSelection(true);
			defaultbtn.setSelection(true);
			noneBtn.setSelection(true);
		}
		else
		{
			int lowbound = card.getLowerBound();
			if( lowbound == 1)
			{
				lowdefaultbtn.setSelection(true);
			}
			else if( lowbound == 0 )
			{
				optbtn.setSelection(true);
			}
			else
			{
				lowotherbtn.setSelection(true);
				leftothtext.setText(new Integer(lowbound).toString());
				// Enabled by hand, as setSelection sends no event to the radio listener.
				leftothtext.setEnabled(true);
			}
			int highbound = card.getUpperBound();
			if( highbound == 1)
			{
				defaultbtn.setSelection(true);
			}
			else if( highbound == Integer.MAX_VALUE )
			{
				unlimitedbtn.setSelection(true);
			}
			else
			{
				otherbtn.setSelection(true);
				rightothtext.setText(new Integer(highbound).toString());
				rightothtext.setEnabled(true);
			}
			String param = card.getParameterName();
			String expr = card.getPredicateExpression();
			// A parameter name takes precedence when both a parameter and an expression are
			// present.
			if( param != null )
			{
				parametercombo.setText(param);
				parameterBtn.setSelection(true);
				parametercombo.setEnabled(true);
			}
			else if( expr != null )
			{
				expressionEditor.setExpression(expr);
				exprBtn.setSelection(true);
				expressionEditor.setEnabled(true);
			}
			else
			{
				noneBtn.setSelection(true);
			}
		}
		// Offers only RESOURCE, IN_PARAMETER and IN_OUT_PARAMETER declarations. On a
		// ResolutionException the names added so far stay, and the editable drop-down still
		// accepts typed names.
		try {
			for( InterfaceDeclaration decl : conn.getTarget().getDeclarations() )
			{
				DeclarationKind kind = decl.getDeclarationKind();
				if( kind == DeclarationKind.RESOURCE ||
						kind == DeclarationKind.IN_PARAMETER ||
						kind == DeclarationKind.IN_OUT_PARAMETER )
				{
					parametercombo.add(decl.getName());
				}
			}
		} catch (ResolutionException e) {
			
		}
	}
	
	/**
	 * Null after Cancel or after a bound that was not an integer.
	 */
	public Cardinality getResult()
	{
		return this.result;
	}
	
	@Override
	protected void okPressed() {
		// Must run before super.okPressed, because closing disposes the widgets that
		// constructNewCard reads.
		result = constructNewCard();
		super.okPressed();
	}

	/**
	 * Holds the ModelManager write lock while creating and filling the mutable cardinality, and
	 * releases it on both the success and the NumberFormatException path.
	 */
	protected Cardinality constructNewCard() {
		try
		{
			ModelManager.getLock().writeLock().lock();
			laser.lj.ast.structure.mutable.Cardinality card = FactoryFactory.createStructureFactory().createNewCardinality();
			if( lowdefaultbtn.getSelection() )
			{
				card.setLowerBound(1);
			}
			else if( optbtn.getSelection() )
			{
				card.setLowerBound(0);
			}
			else
			{
				// new Integer parses the text strictly: "2" gives 2, while "", "abc" or " 2" throw
				// NumberFormatException and reach the catch below.
				card.setLowerBound(new Integer(leftothtext.getText()));
			}
			if( defaultbtn.getSelection() )
			{
				card.setUpperBound(1);
			}
			else if( unlimitedbtn.getSelection() )
			{
				card.setUpperBound(Integer.MAX_VALUE);
			}
			else
			{
				card.setUpperBound(new Integer(rightothtext.getText()));
			}
			if( noneBtn.getSelection() )
			{
				// Only the parameter name is cleared here; the predicate expression is not set on
				// this path.
				card.setParameterName(null);
			}
			else if( parameterBtn.getSelection() )
			{
				// A whitespace-only name counts as none; a real name is stored trimmed.
				if( parametercombo.getText().trim().length() >0)
				{
					card.setParameterName(parametercombo.getText().trim());
				}
				else
				{
					card.setParameterName(null);
				}
			}
			else if( exprBtn.getSelection() )
			{
				// Emptiness is tested on the trimmed text, but the untrimmed expression is stored.
				if( expressionEditor.getExpression().trim().length() >0 )
				{
					card.setPredicateExpression(expressionEditor.getExpression());
				}
				else
				{
					card.setPredicateExpression(null);
				}
			}
			ModelManager.getLock().writeLock().unlock();
			return card;
		}
		catch( NumberFormatException e )
		{
			// The lock is released before the modal error dialog opens, so it is not held while
			// the dialog waits.
			ModelManager.getLock().writeLock().unlock();
			MessageDialog.openError(getShell(), "Error", "Other bounds must be integers");
			return null;
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		
		// Two columns: the lower and upper bound groups side by side, with the controller group
		// spanning both below them.
		Composite boundscomp = new Composite(composite, SWT.NONE);
		GridLayout mainlayout = new GridLayout(2, false);
		boundscomp.setLayout(mainlayout);
		
		Group lowerboundgrp = new Group(boundscomp, SWT.NONE);
		lowerboundgrp.setText("Lower Bound");
		GridLayout layout = new GridLayout(2, false);
		// Makes each radio span both columns, so that Other and its text field share the next row.
		GridData spangd = new GridData();
		spangd.horizontalSpan = 2;
		lowerboundgrp.setLayout(layout);
		lowdefaultbtn = new Button(lowerboundgrp, SWT.RADIO);
		lowdefaultbtn.setText("Default");
		lowdefaultbtn.setLayoutData(spangd);
		
		optbtn = new Button(lowerboundgrp, SWT.RADIO);
		optbtn.setText("Optional");
		optbtn.setLayoutData(spangd);
		lowotherbtn = new Button(lowerboundgrp, SWT.RADIO);
		lowotherbtn.setText("Other");
		// SWT also sends a selection event to the radio being deselected, so the text field
		// disables when another choice is picked.
		lowotherbtn.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				leftothtext.setEnabled(lowotherbtn.getSelection());
			}
		});
		leftothtext = new Text(lowerboundgrp, SWT.BORDER);
		leftothtext.setEnabled(false);

		Group upperboundgrp = new Group(boundscomp, SWT.NONE);
		upperboundgrp.setText("Upper Bound");
		layout = new GridLayout(2, false);
		upperboundgrp.setLayout(layout);

		defaultbtn = new Button(upperboundgrp, SWT.RADIO);
		defaultbtn.setText("Default");
		defaultbtn.setLayoutData(spangd);
		
		unlimitedbtn = new Button(upperboundgrp, SWT.RADIO);
		unlimitedbtn.setText("Unlimited");
		unlimitedbtn.setLayoutData(spangd);
		
		otherbtn = new Button(upperboundgrp, SWT.RADIO | SWT.LEFT);
		otherbtn.setText("Other");
		otherbtn.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				rightothtext.setEnabled(otherbtn.getSelection());
			}
		});
		rightothtext = new Text(upperboundgrp, SWT.BORDER);
		rightothtext.setEnabled(false);
		
		Group alternatives = new Group(boundscomp, SWT.NONE);
		GridData altgd = new GridData(SWT.FILL, SWT.NONE, true, false);
		altgd.horizontalSpan = 2;
		alternatives.setLayoutData(altgd);
		alternatives.setText("Controller");
		alternatives.setLayout(layout);
	
		noneBtn = new Button(alternatives, SWT.RADIO);
		noneBtn.setText("None");
		noneBtn.setLayoutData(spangd);

		parameterBtn = new Button(alternatives, SWT.RADIO);
		parameterBtn.setText("Parameter:");
		parameterBtn.setLayoutData( new GridData(SWT.LEFT, SWT.CENTER, false, false));
		parameterBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				parametercombo.setEnabled(parameterBtn.getSelection());
			}			
		});
		parametercombo = new Combo(alternatives, SWT.DROP_DOWN);
		parametercombo.setLayoutData( new GridData(SWT.FILL, SWT.CENTER, true, false));
		parametercombo.setEnabled(false);
		
		exprBtn = new Button(alternatives, SWT.RADIO);
		exprBtn.setText("Expression:");
		exprBtn.setLayoutData(spangd);
		exprBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				expressionEditor.setEnabled( exprBtn.getSelection() );
			}			
		});
		// Spans both columns and grows to give the expression editor room.
		Composite expressionArea = new Composite(alternatives, SWT.NONE);
		expressionArea.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		expressionEditor = ArtifactModelLoader.getProjectArtifactModel(proj).createExpressionEditor();
		expressionEditor.createControl(expressionArea);
		expressionEditor.setEnabled(false);
		
		// Called last because it sets and reads every widget created above.
		setInitialState();
		return composite;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Adjust Cardinality");
	}

	/**
	 * Alternative constructor taking a shell provider; it sets none of card, conn or proj.
	 */
	protected CardinalityDialog(IShellProvider parentShell) {
		super(parentShell);
	}
}
