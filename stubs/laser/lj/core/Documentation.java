// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.core;

import java.io.Serializable;

/**
 * A named piece of documentation, stored as an annotation.
 */
public class Documentation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String text;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
