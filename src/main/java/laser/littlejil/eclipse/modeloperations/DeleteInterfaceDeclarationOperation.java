package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.StepDeclaration;

/**
 * Removes an interface declaration from the step that declares it.
 */
public class DeleteInterfaceDeclarationOperation extends CreateInterfaceDeclarationOperation {

	public DeleteInterfaceDeclarationOperation(InterfaceDeclaration decl) {
		super("Delete Declaration", (StepDeclaration) decl.getParentNode(), decl, false);
	}
}
