/*
 * Wraps a DeletePostItOperation for one post-it so VJOpCommand can execute and undo it.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.DeletePostItOperation;
import laser.lj.ast.spatial.PostIt;

public class PostItDeleteCommand extends VJOpCommand {

	public PostItDeleteCommand(PostIt postit) {
		setOperation(new DeletePostItOperation(postit));
	}

}
