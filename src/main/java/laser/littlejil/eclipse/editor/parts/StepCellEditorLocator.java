/*
 * Sizes and places the cell editor's SWT text control so it covers the step figure's text bounds,
 * converted to absolute coordinates and grown by the text widget's own trim.
 */
package laser.littlejil.eclipse.editor.parts;

import laser.littlejil.eclipse.visualelements.StepFigure;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Text;

/**
 * Places the in-place rename editor over the label of a step figure.
 */
public class StepCellEditorLocator implements CellEditorLocator {

	/**
	 * Lower bound in pixels on the editor's width, so an empty or very short label still leaves
	 * room to type.
	 */
	private static final int MIN_WIDTH = 60;

	private StepFigure figure;

	public StepCellEditorLocator(StepFigure figure) {
		this.figure = figure;
	}

	public void relocate(CellEditor celleditor) {
		Text text = (Text) celleditor.getControl();
		Rectangle rect = figure.getTextBounds();
		figure.translateToAbsolute(rect);
		org.eclipse.swt.graphics.Rectangle trim = text.computeTrim(0, 0, 0, 0);
		rect.translate(trim.x, trim.y);
		// computeTrim on an empty client area gives the border offsets, so the text area lines up
		// with the label. For example, a label 30 wide with a trim width of 4 gives max(34, 60) =
		// 60.
		rect.width = Math.max(rect.width + trim.width, MIN_WIDTH);
		rect.height += trim.height;
		text.setBounds(rect.x, rect.y, rect.width, rect.height);
	}
}
