package laser.littlejil.eclipse.editor.commands;

import org.eclipse.gef.commands.Command;

/* This is actually implemented by StepDeleteCommand
 * 
 */

public class ReferenceDeleteCommand extends Command {

}
