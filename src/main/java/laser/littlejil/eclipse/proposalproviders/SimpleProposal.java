/*
 * A content proposal that inserts a fixed string and may carry a description that is shown in its
 * label.
 */
package laser.littlejil.eclipse.proposalproviders;

import org.eclipse.jface.fieldassist.IContentProposal;

public class SimpleProposal implements IContentProposal {
	
	String content;
	
	String desc = null;
	
	public SimpleProposal(String content) {
		this.content = content;
	}
	
	public SimpleProposal(String content, String desc) {
		this(content);
		this.desc = desc;
	}
	
	public String getContent() {
		return content;
	}

	public int getCursorPosition() {
		return content.length();
	}

	public String getDescription() {
		return desc;
	}

	/**
	 * For example, content "ch" with description "From root" is labelled "ch - From root", yet
	 * only "ch" is inserted.
	 */
	public String getLabel() {
		return (desc != null ? content + " - " + desc : content);
	}
}
