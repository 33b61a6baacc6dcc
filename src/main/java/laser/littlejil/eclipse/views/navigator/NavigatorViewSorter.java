package laser.littlejil.eclipse.views.navigator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Keeps the children of the plug-in's items in the order the content provider gives them (the
 * viewer's sort is stable).
 */
public class NavigatorViewSorter extends ViewerComparator {

	public int compare(Viewer viewer, Object e1, Object e2) {
		return 0;
	}
}
