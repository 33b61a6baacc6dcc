/*
 * Supplies the text, icon, colours and font for each kind of object in the Little-JIL tree:
 * projects, module files, modules, container placeholders, diagrams, step declarations and
 * references, handler surrogates and step names. getText and getImage each test the element's type
 * in a fixed order and return from the first match; a ModuleFile is first replaced by or resolved
 * through its Module. Step icons depend on the connector that encloses the step and, under a
 * substep connector, on the kind of the parent step. Two classes named StepDeclaration, one
 * spatial and one structural, are told apart by full qualification. Colours are fixed and only the
 * font varies, italic for references.
 */
package laser.littlejil.eclipse.views;

import laser.littlejil.eclipse.icons.ImageManager;
import laser.littlejil.eclipse.placeholders.ModuleItemContainer;
import laser.littlejil.eclipse.placeholders.NoStep;
import laser.littlejil.eclipse.placeholders.SimpleHandlerSurrogate;
import laser.littlejil.eclipse.placeholders.StepName;
import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.project.ModuleFile;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.StepReference;
import laser.lj.ast.structure.SubstepConnector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Determines labels and images for the LittleJilElement objects represented by the tree elements
 *
 */
public class LittleJilElementLabelProvider extends LabelProvider implements ITableColorProvider, ITableFontProvider {
	
	public LittleJilElementLabelProvider() {}
	
	public String getText(Object element) {
		if (element instanceof ModuleFile) {
			// A module file shows its module's text, with a trailing star while unsaved; a dirty
			// file for module Foo reads Foo*.
			String text = getText(((ModuleFile)element).getModule());
			
			if (((ModuleFile)element).isDirty())
				text = text + "*";
			return text;
		}
		if(element instanceof LittleJilProject){
			LittleJilProject prj = (LittleJilProject)element;
			return prj.getName();
		}
		if (element instanceof ModuleItemContainer) {
			return ((ModuleItemContainer)element).getLabel();
		}
		// The module's display name comes from the ModelManager, not from the module object.
		if (element instanceof Module) return ModelManager.getManager().getModuleName((Module)element);
		if (element instanceof laser.lj.ast.spatial.Diagram) {
			String text = ((Diagram)element).getDiagramName();
			// A diagram with no name shows as blank rather than getting null, which would mean no
			// label.
			if (text == null) text = "";
			return text;
		}
		// A spatial declaration is labelled with the name of the structural declaration it lays
		// out.
		if (element instanceof laser.lj.ast.spatial.StepDeclaration) return ((laser.lj.ast.spatial.StepDeclaration)element).getStructuralStepDeclaration().getStepName();
		if (element instanceof laser.lj.ast.structure.StepDeclaration) return ((laser.lj.ast.structure.StepDeclaration)element).getStepName();
		if (element instanceof StepReference) return ((StepReference)element).getTargetStepName();
		if (element instanceof SimpleHandlerSurrogate) {
			if (((SimpleHandlerSurrogate)element).getConn().getContinuationAction() != null) {
				// The continuation action's toString goes between the words, giving Simple X
				// handler; with no action it is just Simple handler.
				return "Simple " + ((SimpleHandlerSurrogate)element).getConn().getContinuationAction().toString() + " handler";
			}
			return "Simple handler";
		}
		if (element instanceof NoStep) return "(None)";
		if (element instanceof StepName) return ((StepName)element).getName();
		// Files show no text; any other type returns null.
		if (element instanceof IFile) return "";
		
		return null;
	}
	
	public Image getImage(Object element) {
		// A module file is swapped for its module so it falls to the MODULE_ICON branch below.
		if (element instanceof ModuleFile) element = ((ModuleFile)element).getModule();
		if (element instanceof laser.lj.ast.structure.StepDeclaration) {
			laser.lj.ast.structure.StepDeclaration decl = (laser.lj.ast.structure.StepDeclaration)element;
			// A declaration with no enclosing connector is a root step.
			if (decl.getEnclosingConnector() == null) {
				return ImageManager.getImageRegistry().get("ROOT_ICON");
			}
			// A substep's icon shows the kind of its parent, not its own; a parent kind outside
			// these four falls through every later test to the base provider's image.
			if (decl.getEnclosingConnector() instanceof SubstepConnector) {
				laser.lj.ast.structure.StepDeclaration pdecl = decl.getEnclosingConnector().getParentNode();
				if (pdecl.getStepKind().equals(laser.lj.ast.structure.StepDeclaration.StepKind.SEQUENTIAL)) return ImageManager.getImageRegistry().get("SEQUENTIAL_BADGE");
				if (pdecl.getStepKind().equals(laser.lj.ast.structure.StepDeclaration.StepKind.PARALLEL)) return ImageManager.getImageRegistry().get("PARALLEL_BADGE");
				if (pdecl.getStepKind().equals(laser.lj.ast.structure.StepDeclaration.StepKind.CHOICE)) return ImageManager.getImageRegistry().get("CHOICE_BADGE");
				if (pdecl.getStepKind().equals(laser.lj.ast.structure.StepDeclaration.StepKind.TRY)) return ImageManager.getImageRegistry().get("TRY_BADGE");
			}
			if (decl.getEnclosingConnector() instanceof HandlerConnector) {
				return ImageManager.getImageRegistry().get("EXCEPTION_ICON");
			}
			if (decl.getEnclosingConnector() instanceof ReactionConnector) {
				return ImageManager.getImageRegistry().get("REACTION_ICON");
			}
		}
		if (element instanceof StepReference) {
			// References choose icons by the same connector rules as declarations.
			if (((StepReference)element).getEnclosingConnector() == null) return ImageManager.getImageRegistry().get("ROOT_ICON");
			StepReference ref = (StepReference)element;
			if (ref.getEnclosingConnector() == null) {
				return ImageManager.getImageRegistry().get("ROOT_ICON");
			}
			if (ref.getEnclosingConnector() instanceof SubstepConnector) {
				laser.lj.ast.structure.StepDeclaration pdecl = ref.getEnclosingConnector().getParentNode();
				if (pdecl.getStepKind().equals(laser.lj.ast.structure.StepDeclaration.StepKind.SEQUENTIAL)) return ImageManager.getImageRegistry().get("SEQUENTIAL_BADGE");
				if (pdecl.getStepKind().equals(laser.lj.ast.structure.StepDeclaration.StepKind.PARALLEL)) return ImageManager.getImageRegistry().get("PARALLEL_BADGE");
				if (pdecl.getStepKind().equals(laser.lj.ast.structure.StepDeclaration.StepKind.CHOICE)) return ImageManager.getImageRegistry().get("CHOICE_BADGE");
				if (pdecl.getStepKind().equals(laser.lj.ast.structure.StepDeclaration.StepKind.TRY)) return ImageManager.getImageRegistry().get("TRY_BADGE");
			}
			if (ref.getEnclosingConnector() instanceof HandlerConnector) {
				return ImageManager.getImageRegistry().get("EXCEPTION_ICON");
			}
			if (ref.getEnclosingConnector() instanceof ReactionConnector) {
				return ImageManager.getImageRegistry().get("REACTION_ICON");
			}
		}
		if (element instanceof Module) return ImageManager.getImageRegistry().get("MODULE_ICON");
		// A container whose mode matches none of these four falls through to the base provider.
		if (element instanceof ModuleItemContainer) {
			ModuleItemContainer cont = (ModuleItemContainer)element;
			if (cont.getMode().equals(ModuleItemContainer.Mode.DIAGRAMS)) {
				return ImageManager.getImageRegistry().get("DIAGRAMS_ICON");
				
			} else if (cont.getMode().equals(ModuleItemContainer.Mode.FRAGMENTS)) {
				return ImageManager.getImageRegistry().get("STEPS_ICON");
			} else if (cont.getMode().equals(ModuleItemContainer.Mode.EXPORTED_STEPS)) {
				return ImageManager.getImageRegistry().get("EXPORT_ROOT");
			} else if (cont.getMode().equals(ModuleItemContainer.Mode.IMPORTED_STEPS)) {
				return ImageManager.getImageRegistry().get("IMPORT_ROOT");
			}	
		}
		if (element instanceof laser.lj.ast.spatial.Diagram) return ImageManager.getImageRegistry().get("DIAGRAM_ICON");
		if (element instanceof LittleJilProject) {
			// Projects use the workbench's shared project image, looked up by key.
			return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJ_PROJECT");
		}
		if (element instanceof StepName) return ImageManager.getImageRegistry().get("ROOT_ICON");
		
		
		// Reached for types not handled above, including steps whose connector matched no branch.
		return super.getImage(element);
	}
	
	
	
	public Color getForeground(Object element, int columnIndex) {
		// Display.getCurrent is null off the UI thread, so both colour methods must be called from
		// it; element and column are ignored.
		return Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
	}

	public Color getBackground(Object element, int columnIndex) {
		return Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
	}

	public Font getFont(Object element, int columnIndex) {
		// References are italic so they stand apart from the declarations they point to.
		if (element instanceof laser.lj.ast.structure.StepReference)
			return JFaceResources.getFontRegistry().getItalic(JFaceResources.DEFAULT_FONT);
		return JFaceResources.getDefaultFont();
	}
	
}
