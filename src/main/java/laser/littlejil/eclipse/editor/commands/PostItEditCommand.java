/*
 * Wraps an EditPostItTextOperation that replaces a post-it's text with the given string.
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.EditPostItTextOperation;
import laser.lj.ast.spatial.mutable.PostIt;

public class PostItEditCommand extends VJOpCommand {

	public PostItEditCommand(PostIt postit, String newText) {
		this.setOperation(new EditPostItTextOperation(postit, newText));
	}

}
