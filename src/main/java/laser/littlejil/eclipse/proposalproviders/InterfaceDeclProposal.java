/*
 * A proposal that inserts only the part of an interface declaration's name that lies beyond the
 * given position.
 */
package laser.littlejil.eclipse.proposalproviders;

import laser.lj.ast.structure.InterfaceDeclaration;

import org.eclipse.jface.fieldassist.IContentProposal;

public class InterfaceDeclProposal implements IContentProposal {

	InterfaceDeclaration id;
	int position;
	
	public InterfaceDeclProposal(InterfaceDeclaration id, int position) {
		this.id = id;
		this.position = position;
	}
	
	public String getContent() {
		// For example, the name "input" with position 2 inserts "put" and places the caret 3
		// characters in. A position at or past the name's length inserts nothing.
		if(id.getName().length()>position)
			return (id.getName().substring(position));
		else
			return "";
	}

	public int getCursorPosition() {
		return id.getName().length() - position;
	}

	public String getDescription() {
		return null;
	}

	public String getLabel() {
		return id.getName();
	}
	
	public InterfaceDeclaration getInterfaceDeclaration() {
		return id;
	}

}
