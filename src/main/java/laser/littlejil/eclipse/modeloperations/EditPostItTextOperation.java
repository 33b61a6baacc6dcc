/*
 * The property-setting base reads the current text of the post-it through get and writes a text
 * back through set.
 */
package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.spatial.mutable.PostIt;

/**
 * Changes the text of a post-it.
 */
public class EditPostItTextOperation extends SetPropertyOperation<String> {

	private PostIt postIt;

	public EditPostItTextOperation(PostIt postIt, String text) {
		super("Edit Post-It", text);
		this.postIt = postIt;
	}

	protected String get() {
		return postIt.getText();
	}

	protected void set(String text) {
		postIt.setText(text);
	}
}
