/*
 * Bundle activator held as a static singleton. The constructor stores the instance and stop clears
 * it, so getDefault returns null outside that span. handleError uses the instance for logging when
 * it exists and shows an error dialog in every case.
 */
package laser.littlejil.eclipse.editor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the laser.visualjil bundle.
 */
public class EditorPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "laser.visualjil";

	private static EditorPlugin plugin;

	public EditorPlugin() {
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so handleError skips logging from this point on.
		plugin = null;
		super.stop(context);
	}

	public static EditorPlugin getDefault() {
		return plugin;
	}

	/**
	 * Logs the error and shows it to the user in a dialog on the UI thread.
	 */
	public static void handleError(final String message, Throwable t) {
		final IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, message, t);
		// With no plugin instance the error is still shown, just not logged.
		if (plugin != null)
			plugin.getLog().log(status);
		Display display = Display.getDefault();
		// asyncExec lets handleError be called from any thread. The dialog opens later on the UI
		// thread, with no parent shell.
		display.asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(null, "Error", message
						+ (status.getException() == null ? "" : ": " + status.getException().getMessage()));
			}
		});
	}
}
