/*
 * Eclipse view part whose whole control is a single-selection, scrollable tree viewer built when
 * the workbench calls createPartControl; getTreeViewer returns null before that call.
 */
package laser.littlejil.eclipse.views.resolved;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class ResolvedView extends ViewPart {

	TreeViewer viewer;
	TreeViewer getTreeViewer(){ return viewer; }


	public void createPartControl(Composite parent) {

		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

	}

	public void setFocus() {
	}


}
