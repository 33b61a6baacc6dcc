/*
 * Creates a numbered post-it at a diagram location, labelled "New Postit".
 */
package laser.littlejil.eclipse.editor.commands;

import laser.littlejil.eclipse.modeloperations.CreatePostItOperation;
import laser.lj.ast.spatial.mutable.Diagram;

import org.eclipse.draw2d.geometry.Point;

public class PostitCreateCommand extends VJOpCommand {

	/**
	 * The counter is shared by all instances and starts at 1.
	 */
	static int newPostItCtr = 1;
	
	public PostitCreateCommand(Diagram diagram, Point location) {
		this.setLabel("New Postit");
		// The number is taken and then advanced at construction, so the first post-it is "New Post
		// It 1" and the next is "New Post It 2", whether or not either command runs.
		this.setOperation(new CreatePostItOperation(diagram, location.x, 
				location.y, "New Post It " + newPostItCtr++));
	}
}
