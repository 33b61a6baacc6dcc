/*
 * Shows and edits two documentation annotations, an extended name and a full text, for the single
 * model node picked in the workbench selection. Selection changes go through updateSelection,
 * which picks the current node, moves this view's change listener to it through setCurNode, and
 * fills the form through mapASTNode. When a text field loses focus, its DocFocusListener builds a
 * Documentation and runs a SetAnnotationOperation on the current node. A CollectionChangeEvent on
 * the node's annotations property re-maps the node. The form and both fields must exist before
 * updateSelection runs, and createPartControl builds them first.
 */
package laser.littlejil.eclipse.views.annotations.documentation;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.modeloperations.SetAnnotationOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.views.LittleJilElementLabelProvider;
import laser.littlejil.eclipse.views.components.SelectionTrackingViewPart;
import laser.lj.ast.ASTNode;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.annotation.Annotator;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.core.Documentation;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class DocumentationView extends SelectionTrackingViewPart implements ChangeListener
{

	ScrolledForm form;
	FormToolkit toolkit;
		
	private Text extNameText;
	private Text fullDocText;
	
	/**
	 * Annotation keys under which the two Documentation objects are stored on, and looked up from,
	 * the node's annotator.
	 */
	public static final String EXTNAME_DOC = "documentation.extendedName";
	public static final String FULLDOC_DOC = "documentation.fullDocumentation";
	
	/**
	 * Stores the text of the focused field as a documentation annotation
	 * on the current node when the field loses focus.
	 */
	private class DocFocusListener implements FocusListener
	{
		/**
		 * name becomes the Documentation's name, and annId is the annotation key it is stored
		 * under.
		 */
		private String name;
		private String annId;

		public DocFocusListener(String name, String annId)
		{
			this.name = name;
			this.annId = annId;
		}

		public void focusGained(FocusEvent e)
		{
		}

		public void focusLost(FocusEvent e)
		{
			// A new Documentation is built on every focus loss, even when the text is unchanged,
			// so each blur runs one operation.
			Documentation d = new Documentation();
			d.setName(name);
			d.setText(((Text) e.getSource()).getText());

			// Uses whichever node is current at the moment focus is lost.
			ModelManager
					.ExecuteOperation(new SetAnnotationOperation(curNode,
							annId, d));
		}
	}

	@Override
	public void createPartControl(Composite parent)
	{
		super.createPartControl(parent);
		toolkit = new FormToolkit(parent.getDisplay());
		form = toolkit.createScrolledForm(parent);
		form.setText("Documentation");
		// One column, so each label and field stacks under the previous one.
		form.getBody().setLayout(new GridLayout(1, true));

		toolkit.createLabel(form.getBody(), "Extended Name");

		extNameText = toolkit.createText(form.getBody(), "", SWT.BORDER);
		// Fills horizontally only, so the extended name stays one line high while the full
		// documentation field below takes the remaining vertical space.
		GridData ld = new GridData(SWT.FILL, SWT.TOP, true, false);
		extNameText.setLayoutData(ld);
		extNameText.addFocusListener(new DocFocusListener("Extended Name", EXTNAME_DOC));

		toolkit.createLabel(form.getBody(), "Full Documentation");

		fullDocText = toolkit.createText(form.getBody(), "", SWT.BORDER
				| SWT.MULTI | SWT.WRAP);
		ld = new GridData(SWT.FILL, SWT.FILL, true, true);
		fullDocText.setLayoutData(ld);
		fullDocText.addFocusListener(new DocFocusListener("Full Documentation", FULLDOC_DOC));

		// Shows the current workbench selection at once instead of waiting for the next change;
		// both fields must already exist because mapASTNode writes to them.
		updateSelection(PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getSelectionService()
				.getSelection());
	}

	/**
	 * Moves the change listener from the old node to the new one, so only the shown node's events
	 * reach changed; passing null just detaches it.
	 */
	private void setCurNode(ASTNode node)
	{
		if (curNode != null)
		{
			ChangeManager.getChangeManager().removeChangeListener(curNode, this);
		}

		curNode = node;

		if (curNode != null)
		{
			ChangeManager.getChangeManager().addChangeListener(curNode, this);
		}
	}

	@Override
	public void dispose()
	{
		super.dispose();
		// Detaches the listener from the current node before the toolkit is disposed.
		setCurNode(null);
		toolkit.dispose();
	}

	@Override
	public void setFocus()
	{
	}

	/**
	 * Only a one-element structured selection that unwraps to a node is shown. Empty, multiple or
	 * other selections, or a null unwrap, blank and disable the fields and leave no node current.
	 */
	private void updateSelection(ISelection sel)
	{
		if (sel instanceof IStructuredSelection)
		{
			IStructuredSelection ssel = (IStructuredSelection) sel;
			if (ssel.size() == 1)
			{
				ASTNode ele = LJUtils.unwrapSelection(ssel);
				// A Step is passed through wrapAsStructureNode so that annotations are read and
				// written on the wrapped node; if no adapter exists, the unwrapped Step is kept.
				if (ele instanceof Step)
				{
					try
					{
						ele = FactoryFactory.createASTNodeAdapterFactory()
								.wrapAsStructureNode(ele);
					}
					catch (NoSuchAdapterForNodeException e)
					{
						// try wrapping fails, since we have the one wrap we
						// want, ignore this
					}
				}
				if (ele != null)
				{
					setCurNode(ele);
					mapASTNode(ele);
					return;
				}
			}

		}
		setCurNode(null);
		mapASTNode(null);
	}

	/**
	 * The node whose documentation is shown and which this view listens to; it is null when
	 * nothing suitable is selected. Assign it only through setCurNode so that listener
	 * registration stays paired.
	 */
	private ASTNode curNode = null;

	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		super.selectionChanged(event);

		updateSelection(event.getSelection());
	}

	/**
	 * The title gets the node's label. A null node blanks and greys out both fields. Otherwise
	 * each field shows the text of a Documentation stored under its key, or empty text when the
	 * key holds nothing or holds another type.
	 */
	private void mapASTNode(ASTNode node)
	{
		LittleJilElementLabelProvider lp = new LittleJilElementLabelProvider();
		String label = lp.getText(node);
		if (label == null)
		{
			form.setText("Documentation");
		} else
		{
			form.setText("Documentation - " + lp.getText(node));
		}

		if (node == null)
		{
			Color disable = Display.getDefault().getSystemColor(
					SWT.COLOR_WIDGET_BACKGROUND);
			extNameText.setText("");
			extNameText.setEnabled(false);
			extNameText.setBackground(disable);

			fullDocText.setText("");
			fullDocText.setEnabled(false);
			fullDocText.setBackground(disable);

		} else
		{
			// The fields are enabled before the annotator lookup, so they stay editable even when
			// the lookup fails and the error dialog appears.
			Color enable = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
			extNameText.setEnabled(true);
			extNameText.setBackground(enable);

			fullDocText.setEnabled(true);
			fullDocText.setBackground(enable);

			try
			{
				Annotator annotator = FactoryFactory
						.createASTNodeAdapterFactory().wrapAsAnnotator(node);

				extNameText.setEnabled(true);
				// If the map holds a Documentation under documentation.extendedName with text
				// "Review", the field shows "Review"; any other value clears the field.
				Object ann = annotator.getAnnotations().get(EXTNAME_DOC);
				if (ann instanceof Documentation)
				{
					Documentation doc = (Documentation) ann;
					extNameText.setText(doc.getText());
				} else
				{
					extNameText.setText("");
				}

				ann = annotator.getAnnotations().get(FULLDOC_DOC);
				if (ann instanceof Documentation)
				{
					Documentation doc = (Documentation) ann;
					fullDocText.setText(doc.getText());
				} else
				{
					fullDocText.setText("");
				}
			}
			catch (NoSuchAdapterForNodeException e)
			{
				// The dialog has no parent shell, and the fields keep whatever text they had
				// before.
				MessageDialog.openError(null, "Error",
						"Unable to retrieve annotator for this node");
			}

		}

	}

	/**
	 * Only changes to the annotations collection re-map the node, and other events are ignored.
	 * Re-mapping overwrites both fields, including typed text that a focus loss has not yet
	 * stored.
	 */
	public void changed(LJEvent event)
	{
		if (event instanceof CollectionChangeEvent)
		{
			CollectionChangeEvent ccevt = (CollectionChangeEvent) event;
			if (ccevt.getPropertyName().equals("annotations"))
			{
				mapASTNode(curNode);
			}
		}
	}

}
