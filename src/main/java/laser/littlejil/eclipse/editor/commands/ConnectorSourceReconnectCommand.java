/*
 * Declares a GEF command with no members, so it keeps Command's defaults.
 */
package laser.littlejil.eclipse.editor.commands;

import org.eclipse.gef.commands.Command;

public class ConnectorSourceReconnectCommand extends Command {

}
