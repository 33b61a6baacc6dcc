/*
 * Feeds the interface table: given a selected step in edit-part, spatial or structural form, it
 * returns that step's interface declarations together with one AborterWrapper per aborter
 * descriptor. Any other input, including null, yields an empty array.
 */
package laser.littlejil.eclipse.views.interfaceeditor;

import java.util.HashSet;
import java.util.Set;

import laser.littlejil.eclipse.editor.parts.StepEditPart;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class InterfaceTableContentProvider implements IStructuredContentProvider {


	public Object[] getElements(Object inputElement) {
		Object model = inputElement;
		// Each unwrap step feeds the next, so an edit part holding a spatial step reaches the
		// structural step in two hops.
		if(model instanceof StepEditPart)
			model = ((StepEditPart)inputElement).getModel();
		if(model instanceof StepDeclaration) 
			model = ((StepDeclaration)model).getStructuralStepDeclaration();
		if(model instanceof laser.lj.ast.structure.StepDeclaration) {
			laser.lj.ast.structure.StepDeclaration s = (laser.lj.ast.structure.StepDeclaration)model;
			Set<InterfaceDeclaration> decls = s.getDeclarations();
			Set<AborterWrapper> aborters = new HashSet<AborterWrapper>();
			// A fresh wrapper is built per descriptor on every call, and AborterWrapper does not
			// override equals, so wrappers never collapse into one another in the set.
			for(AggregateInstanceDescriptor desc : s.getAborters()) {
				aborters.add(new AborterWrapper(s, desc));
			}
			// Combine them all
			Set<Object> results = new HashSet<Object>(decls); 
			results.addAll(aborters);
			return results.toArray();
		}
		else
			return new Object[0];
	}

	public void dispose() {

	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}

}
