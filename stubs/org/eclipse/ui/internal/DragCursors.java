/*
 * Stand-in for org.eclipse.ui.internal.DragCursors, which Eclipse 4.x removed and GEF 3.2 calls
 * while the palette is dragged to dock. Built into a fragment of org.eclipse.gef (see pom.xml).
 */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public final class DragCursors {

	private DragCursors() {
	}

	/** The platform's move cursor serves every dock position. */
	public static Cursor getCursor(int which) {
		return Display.getCurrent().getSystemCursor(SWT.CURSOR_SIZEALL);
	}
}
