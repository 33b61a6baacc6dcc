/*
 * Saves every Little-JIL project in the workspace when the workbench asks this part to save, after
 * a confirmation dialog unless the user has chosen not to be asked again. The part always reports
 * itself dirty and needing a save on close, and never offers save-as.
 */
package laser.littlejil.eclipse.views.components;

import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.project.ModelManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.PlatformUI;

public class LJSaveablePartSupport implements ISaveablePart
{
  public void doSave(IProgressMonitor monitor)
  {    
    IPreferenceStore settings = EditorPlugin.getDefault().getPreferenceStore();
    // The toggle in the dialog writes the SaveConfirm preference, so once it is ticked the
    // preference reads "always" and the dialog is skipped.
    if(!settings.getString("SaveConfirm").equals("always"))
    {
      MessageDialogWithToggle diag = MessageDialogWithToggle.openOkCancelConfirm(
          PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
          "Save All Little-JIL Files?",
          "Save will save all Little-JIL files in your workspace are you sure you wish to do this?",
          "Do not ask again", false, settings,"SaveConfirm");
      // Anything other than OK, including closing the dialog, cancels the save.
      if(diag.getReturnCode() != IDialogConstants.OK_ID)
        return;
    }
    LittleJilProject[] projects = ModelManager.getManager().getWorkspaceLJProjects();
    // The task is sized in projects, and one unit is reported after each project is saved.
    monitor.beginTask("Save Modules in Projects", projects.length);
    for(LittleJilProject prj : projects)
    {
      prj.saveProject();
      monitor.worked(1);
    }
    monitor.done();
  }
  
  public void doSaveAs() {}

  public boolean isDirty() { return true; }

  public boolean isSaveAsAllowed() { return false; }

  public boolean isSaveOnCloseNeeded() { return true; }

}
