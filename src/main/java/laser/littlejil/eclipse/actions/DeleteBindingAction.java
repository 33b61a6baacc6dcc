/*
 * Removes a binding from its connector. The action starts disabled, and selectionChanged enables
 * it only while the first element of a structured selection is a Binding. run takes that binding,
 * gets its parent Connector, wraps the connector in its mutable form and calls removeBinding on
 * it.
 */
package laser.littlejil.eclipse.actions;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.Connector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class DeleteBindingAction extends SelectionTrackerAction {

	public DeleteBindingAction (){
		super("Delete Binding", Action.AS_PUSH_BUTTON);
		// Stays disabled until a selection event shows a Binding as the first element.
		this.setEnabled(false);
	}
	
	public DeleteBindingAction(ISelectionProvider prov){
		super("Delete Binding", Action.AS_PUSH_BUTTON, prov);
		this.setEnabled(false);
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// A selection that is not structured, including an empty first element, disables the
		// action.
		if (event.getSelection() instanceof IStructuredSelection){
			IStructuredSelection structSelection = (IStructuredSelection) event.getSelection();
			//if first selected element is a binding
			if (structSelection.getFirstElement() instanceof Binding){				
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
		else {
			setEnabled(false);
		}
	}
	
	@Override
	public void run(){
		//get the currently selected binding
		try{
			Binding bind = (Binding) ((IStructuredSelection)getSelection()).getFirstElement();
			Connector conn = bind.getParentNode();
			laser.lj.ast.structure.mutable.Connector mutconn = (laser.lj.ast.structure.mutable.Connector) FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableStructureNode(conn);
			mutconn.removeBinding(bind);
		}catch (Exception e){
			// Any failure in the cast, lookup, wrapping or removal is reported only on standard
			// error, and run still goes on to super.run.
			System.err.println("Unable to delete binding on selection");
		}
		super.run();
	}
}
