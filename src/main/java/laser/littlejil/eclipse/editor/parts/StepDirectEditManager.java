/*
 * Runs in-place editing of a step's name in a text cell editor placed by the given locator. When
 * editing starts, the editor shows the step figure's name fully selected, or empty text if the
 * figure has no name. For a StepReference model, a content-assist popup also offers declared step
 * names from the module's NameMonitor.
 */
package laser.littlejil.eclipse.editor.parts;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.proposalproviders.DeclaredStepsProposalProvider;
import laser.littlejil.eclipse.util.NameMonitor;
import laser.littlejil.eclipse.visualelements.StepFigure;
import laser.lj.ast.ASTNode;
import laser.lj.ast.spatial.StepReference;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class StepDirectEditManager extends DirectEditManager {

	GraphicalEditPart editPart;

	public StepDirectEditManager(GraphicalEditPart source,
			CellEditorLocator locator) {
		// No editor class is passed because createCellEditorOn builds the TextCellEditor itself.
		super(source, null, locator);
		editPart = source;
	}

	protected CellEditor createCellEditorOn(Composite composite) {
		return new TextCellEditor(composite);
	}

	protected void initCellEditor() {
		Text text = (Text) getCellEditor().getControl();
		StepFigure step = (StepFigure) getEditPart().getFigure();

		if (editPart.getModel() instanceof StepReference) {
			DeclaredStepsProposalProvider propProv = new DeclaredStepsProposalProvider(NameMonitor.getNameMonitor(LJUtils.getModule((ASTNode)editPart.getModel())));
			ContentProposalAdapter proposalAdapter = new ContentProposalAdapter(text,
					new TextContentAdapter(), propProv, LJUtils.ASSIST_KEY, LJUtils.alphaNumChars);
			// An accepted proposal replaces the whole text instead of being inserted at the
			// cursor.
			proposalAdapter
					.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		}

		String name = step.getName();
		if (name == null)
			name = "";
		getCellEditor().setValue(name);
		// Selecting all lets the first keystroke replace the old name.
		text.selectAll();
	}
}
