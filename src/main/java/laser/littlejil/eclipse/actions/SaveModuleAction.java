/*
 * Selection-tracking action that is enabled from construction; its run only calls the inherited
 * run.
 */
package laser.littlejil.eclipse.actions;

public class SaveModuleAction extends SelectionTrackerAction {
	public SaveModuleAction() {
		super("Save Module");
		setEnabled(true);
	}
	
	public void run() {
		super.run();
	}
}
