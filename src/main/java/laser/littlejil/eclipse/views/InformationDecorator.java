/*
 * Adds import and export overlay icons to the tree labels of step declarations, step references
 * and step-name placeholders, and asks for relabelling when a module's export or import lists
 * change. decorate registers this object as a change listener on each module it meets, once per
 * module, and changed filters those module events by property name before update notifies the
 * label-provider listeners. dispose unregisters from every module met so far and drops the
 * listeners.
 */
package laser.littlejil.eclipse.views;

import java.util.HashSet;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.icons.ImageManager;
import laser.littlejil.eclipse.placeholders.ModuleItemContainer;
import laser.littlejil.eclipse.placeholders.StepName;
import laser.lj.ast.ASTNode;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;

public class InformationDecorator implements ILightweightLabelDecorator,	ChangeListener {

	/**
	 * Modules this decorator is registered with in the ChangeManager; membership keeps
	 * registration to one per module and tells dispose which ones to undo.
	 */
	HashSet<Module> attachedModules = new HashSet<Module>();
	
	/**
	 * Label-provider listeners that update notifies when an export or import list changes.
	 */
	HashSet<ILabelProviderListener> listeners = new HashSet<ILabelProviderListener>();
	
	public void decorate(Object element, IDecoration decoration) {
		if (element instanceof ASTNode) {
			ASTNode node = (ASTNode)element;
			Module m = LJUtils.getModule(node);
			// A step deleted since its label update asked for this decoration is in no module.
			if (m == null)
				return;
			// Registration happens lazily on the first decoration of any node in a module, so
			// modules never shown are never observed.
			if (!attachedModules.contains(m)) {
				ChangeManager.getChangeManager().addChangeListener(m, this);
				attachedModules.add(m);
			}
			
			if (element instanceof StepDeclaration) {
				StepDeclaration decl = (StepDeclaration)element;
				// A declaration gets the export overlay, in the default quadrant, when its own
				// name is in the module's exported fragments.
				if (m.getExportedProcessFragments().contains(decl.getStepName())) {
					decoration.addOverlay(ImageManager.getImageRegistry().getDescriptor("EXPORT_OVR"));
				}
			} else if (element instanceof StepReference) {
				StepReference ref = (StepReference)element;
				// A reference gets the import overlay at top left when the name it targets is in
				// the module's imported step names.
				if (m.getImportedStepNames().contains(ref.getTargetStepName())) {
					decoration.addOverlay(ImageManager.getImageRegistry().getDescriptor("IMPORT_OVR"), IDecoration.TOP_LEFT);
				}
			}
		} else if (element instanceof StepName) {
			StepName sn = (StepName)element;
			// For placeholder names the overlay depends only on the mode of the container that
			// made them, not on any module lookup.
			if (sn.getSource() instanceof ModuleItemContainer) {
				ModuleItemContainer cont = (ModuleItemContainer)sn.getSource(); 
				if (cont.getMode().equals(ModuleItemContainer.Mode.EXPORTED_STEPS)) {
					decoration.addOverlay(ImageManager.getImageRegistry().getDescriptor("EXPORT_OVR"));
				} else if (cont.getMode().equals(ModuleItemContainer.Mode.IMPORTED_STEPS)) {
					decoration.addOverlay(ImageManager.getImageRegistry().getDescriptor("IMPORT_OVR"), IDecoration.TOP_LEFT);
				}
			}
		}
	}

	public void addListener(ILabelProviderListener listener) {
		listeners.add(listener);
	}

	public void dispose() {
		for (Module m: attachedModules) {
			ChangeManager.getChangeManager().removeChangeListener(m, this);
		}
		listeners.clear();
	}

	/**
	 * Only a change to a declaration's stepName or a reference's targetStepName can alter an
	 * overlay, so only those properties re-decorate.
	 */
	public boolean isLabelProperty(Object element, String property) {
		if (property.equals("stepName") || property.equals("targetStepName")) return true;
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
		listeners.remove(listener);
	}

	public void update() {
		// Listeners are notified from a snapshot, so one that adds or removes itself inside
		// labelProviderChanged doesn't disturb the loop.
		HashSet<ILabelProviderListener> copy = new HashSet<ILabelProviderListener>();
		synchronized (this) {
			copy.addAll(listeners);
		}
		
		for (ILabelProviderListener listener: copy) {
			// An event built with only a source means all labels have changed, so every decorated
			// element is refreshed.
			listener.labelProviderChanged(new LabelProviderChangedEvent(this));
		}
	}
	
	public void changed(LJEvent event) {
		if (event instanceof ChangeEvent) {
			ChangeEvent evt = (ChangeEvent)event;
			// These two lists are the only module data decorate reads, so other property changes
			// are ignored.
			if (evt.getPropertyName().equals("exportedProcessFragments") || evt.getPropertyName().equals("importedStepNames")) {
				update();
			}
		}
	}

}
