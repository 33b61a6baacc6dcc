/*
 * Shows a step declaration's name and kind in the Eclipse Properties view and turns edits into
 * model operations run through ModelManager. One static descriptor array is shared by every
 * instance, while each instance holds the step it reads and writes. The kind is edited as a
 * combo-box index, which getPropertyValue and setPropertyValue map to and from StepKind in the
 * order of the combo labels.
 */
package laser.littlejil.eclipse.propertysources;

import laser.littlejil.eclipse.modeloperations.SetStepKindOperation;
import laser.littlejil.eclipse.modeloperations.SetStepNameOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class StructureStepDeclarationPropertySource implements IPropertySource {

	private enum props { STEP_NAME, STEP_KIND }
	/**
	 * Built once in the static block below, and getPropertyDescriptors returns this same array
	 * from every instance.
	 */
	private static IPropertyDescriptor[] descriptors;
	
	static {
		PropertyDescriptor nameDesc = new TextPropertyDescriptor(props.STEP_NAME, "Step Name");
		nameDesc.setCategory("Step Information");
		// The label order fixes the index mapping used below, from index 0 for Sequential to index
		// 4 for Leaf. Reordering these labels without changing both mappings would display and set
		// the wrong kind.
		PropertyDescriptor kindDesc = new ComboBoxPropertyDescriptor(props.STEP_KIND, "Step Kind", new String[] {"Sequential", "Parallel", "Choice", "Try", "Leaf"});
		kindDesc.setCategory("Step Information");
		descriptors = new IPropertyDescriptor[] {nameDesc, kindDesc};
	}
	
	StepDeclaration step;
	
	public StructureStepDeclarationPropertySource(StepDeclaration step) {
		this.step = step;
	}
	
	public Object getEditableValue() {
		return null;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		// A missing name is shown as an empty string, so the text cell editor is not given null.
		if(id.equals(props.STEP_NAME))
			return step.getStepName()==null ? "" : step.getStepName();
		else if(id.equals(props.STEP_KIND)) {
			// The combo expects an index, e.g. a PARALLEL step yields 1, which selects "Parallel".
			// A kind matching none of the five falls through to null.
			if(step.getStepKind().equals(StepDeclaration.StepKind.SEQUENTIAL))
				return 0;
			else if(step.getStepKind().equals(StepDeclaration.StepKind.PARALLEL))
				return 1;
			else if(step.getStepKind().equals(StepDeclaration.StepKind.CHOICE))
				return 2;
			else if(step.getStepKind().equals(StepDeclaration.StepKind.TRY))
				return 3;
			else if(step.getStepKind().equals(StepDeclaration.StepKind.LEAF))
				return 4;
		}
		return null;
	}

	public boolean isPropertySet(Object id) {
		return true;
	}

	public void resetPropertyValue(Object id) {
	}

	public void setPropertyValue(Object id, Object value) {
		if(id.equals(props.STEP_NAME))
			ModelManager.ExecuteOperation(new SetStepNameOperation(step, (String)value));
		if(id.equals(props.STEP_KIND)) {
			StepDeclaration.StepKind newKind=null;
			// The combo editor supplies an Integer index, so equals(0) compares against the boxed
			// value; for example 3 selects TRY.
			if(value.equals(0))
				newKind = StepDeclaration.StepKind.SEQUENTIAL;
			if(value.equals(1))
				newKind = StepDeclaration.StepKind.PARALLEL;
			if(value.equals(2))
				newKind = StepDeclaration.StepKind.CHOICE;
			if(value.equals(3))
				newKind = StepDeclaration.StepKind.TRY;
			if(value.equals(4))
				newKind = StepDeclaration.StepKind.LEAF;
			ModelManager.ExecuteOperation(new SetStepKindOperation(step, newKind));	
		}
	}

}
