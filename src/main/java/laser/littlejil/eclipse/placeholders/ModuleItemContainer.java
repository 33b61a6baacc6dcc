/*
 * Acts as a labelled navigator node under a Module that groups one kind of its content, chosen by
 * the Mode. getChildren reads the module again on every call and returns its diagrams, its process
 * fragments, or StepName wrappers around the imported or exported step names. Equality depends on
 * the module and the mode, not on the label.
 */
package laser.littlejil.eclipse.placeholders;

import java.util.ArrayList;

import laser.littlejil.eclipse.views.navigator.INavigatorContent;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.structure.Module;

public class ModuleItemContainer implements INavigatorContent {

	public enum Mode {DIAGRAMS, FRAGMENTS, IMPORTED_STEPS, EXPORTED_STEPS};
    String label;
    Module mod;
    Mode mode;

    public ModuleItemContainer(String label, Module mod, Mode mode) {
        this.label = label;
        this.mod = mod;
        this.mode = mode;
    }

    public String getLabel() {
        return label;
    }

    public Object[] getChildren() {
        if (mode.equals(Mode.DIAGRAMS)) {
        	try {
	        	// Diagrams belong to the spatial view of the module. The structural Module is
	        	// therefore wrapped through the adapter factory and cast to the spatial Module
	        	// before its diagrams are listed.
	        	return ((laser.lj.ast.spatial.Module)FactoryFactory.createASTNodeAdapterFactory().wrapAsSpatialNode(mod)).getDiagrams().toArray();
        	} catch (NoSuchAdapterForNodeException e) {
				e.printStackTrace();
        	}
        	// This is reached only when wrapping fails: the stack trace is printed and the
        	// container has no children array.
        	return null;
        }
        else if (mode.equals(Mode.FRAGMENTS)) {
            return mod.getProcessFragments().toArray();
        }
        else if (mode.equals(Mode.IMPORTED_STEPS)) {
        	// Each name is paired with this container, so every StepName child refers back to the
        	// node that produced it.
        	ArrayList<StepName> names = new ArrayList<StepName>(mod.getImportedStepNames().size());
        	for (String imp : mod.getImportedStepNames()) {
        		names.add(new StepName(imp, this));
        	}
        	return names.toArray();
        }
        else if (mode.equals(Mode.EXPORTED_STEPS)) {
        	ArrayList<StepName> names = new ArrayList<StepName>(mod.getExportedProcessFragments().size());
        	for (String exp : mod.getExportedProcessFragments()) {
        		names.add(new StepName(exp, this));
        	}
        	return names.toArray();
        }
        return null;
    }
    
    @Override
    public boolean equals(Object obj) {
    	if (!(obj instanceof ModuleItemContainer)) {
    		return false;
    	}
    	// The label is not compared, so containers with different labels but the same module and
    	// mode count as equal.
    	if (((ModuleItemContainer)obj).mod.equals(mod) && ((ModuleItemContainer)obj).mode == mode) {
    		return true;
    	}
    	return false;
    }

	public Mode getMode() {
		return mode;
	}

	public Module getModule() {
		return mod;
	}
}
