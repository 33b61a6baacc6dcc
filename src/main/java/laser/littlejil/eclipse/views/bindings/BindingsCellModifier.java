/*
 * Connects the bindings table's cells to model operations. getValue gives each cell editor its
 * current value: child name, mode name, parent or channel name, or constant template. modify runs
 * the matching ModelManager operation for the edited property. The parent-target column's editor
 * sits at index 2 and has one variant per binding kind. Just before editing, canModify swaps the
 * right one in, primes its proposal provider, and points the viewer's shared mode proposal
 * provider at the row's binding. Mode edits are refused for constant bindings.
 */
package laser.littlejil.eclipse.views.bindings;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.extensions.artifactmodels.ArtifactEditorDialog;
import laser.littlejil.eclipse.modeloperations.SetBindingNameInChildOperation;
import laser.littlejil.eclipse.modeloperations.SetChannelBindingModeOperation;
import laser.littlejil.eclipse.modeloperations.SetChannelBindingTarget;
import laser.littlejil.eclipse.modeloperations.SetConstantBindingTemplate;
import laser.littlejil.eclipse.modeloperations.SetScopeBindingModeOperation;
import laser.littlejil.eclipse.modeloperations.SetScopeBindingNameInParentOperation;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.proposalproviders.BindingInterfaceDeclProposalProvider;
import laser.littlejil.eclipse.proposalproviders.ChannelProposalProvider;
import laser.littlejil.eclipse.proposalproviders.InterfaceDeclProposalLabelProvider;
import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.ChannelBinding;
import laser.lj.ast.structure.ConstantBinding;
import laser.lj.ast.structure.ScopeBinding;
import laser.lj.ast.structure.StructureNode;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;

class BindingsCellModifier implements ICellModifier {

	private final BindingsViewer viewer;

	/**
	 * Three editors for the parent-target column, one per binding kind, all created on the
	 * viewer's table in the constructor and swapped in by canModify.
	 */
	TextCellEditor channelTargetEditor = new TextCellEditor();
	TextCellEditor scopeTargetEditor = new TextCellEditor();
	DialogCellEditor constantTargetEditor = new DialogCellEditor() {
		
		protected Object openDialogBox(Control cellEditorWindow) {
			// The dialog's context is the structure node behind the viewer's input; without one,
			// the current template is returned unchanged.
			StructureNode context = LJUtils.getStructureNodeForSelection(viewer.getInput());
			if (context != null) {
				IProject project = LJUtils.getProjectForModule(LJUtils.getModule(context));

				AggregateInstanceDescriptor desc = null;
				if (getValue() instanceof AggregateInstanceDescriptor)
					desc = (AggregateInstanceDescriptor)getValue();
				// A current value that is not a descriptor is passed as null. A null result keeps
				// the existing template; otherwise the edited descriptor becomes the new cell
				// value.
				AggregateInstanceDescriptor editedValue = ArtifactEditorDialog.editBean(null, desc, project);
				if (editedValue == null)
					return getValue();
				else
					return editedValue;
			}
			return getValue();
		}
	};

	/**
	 * Created once and re-targeted for each row by canModify before each edit.
	 */
	BindingInterfaceDeclProposalProvider scopeProvider = new BindingInterfaceDeclProposalProvider();
	ChannelProposalProvider channelProvider = new ChannelProposalProvider();

	BindingsCellModifier(BindingsViewer viewer) {
		this.viewer = viewer;

		// An editor must be created on the table before content assist can attach to its control.
		scopeTargetEditor.create(viewer.getTable());
		// Content assist opens on LJUtils.ASSIST_KEY or when one of LJUtils.alphaNumChars is
		// typed.
		ContentProposalAdapter scopeAdapter = new ContentProposalAdapter(scopeTargetEditor.getControl(),
				new TextContentAdapter(), scopeProvider, LJUtils.ASSIST_KEY,
				LJUtils.alphaNumChars);
		scopeAdapter.setLabelProvider(new InterfaceDeclProposalLabelProvider());

		channelTargetEditor.create(viewer.getTable());
		new ContentProposalAdapter(channelTargetEditor.getControl(),
				new TextContentAdapter(), channelProvider, LJUtils.ASSIST_KEY,
				LJUtils.alphaNumChars);
		constantTargetEditor.create(viewer.getTable());
	}

	public void modify(Object element, String property, Object value) {
		// Whatever is in the modify is (possibly) a table item
		// We know the different properties we're modifying;
		// the values are strings, or templates for constant bindings
		if (element instanceof TableItem) {
			element = ((TableItem) element).getData();
		}
		
		if(element instanceof Binding) {
			Binding binding = (Binding)element;
			if(value instanceof String) {
				String newValue = (String)value;
				
				if (property.equals("CHILD_TARGET")) {
					ModelManager.ExecuteOperation(new SetBindingNameInChildOperation(binding, newValue));
				}
	
				// changing the binding mode should change the underlying binding object
				if (property.equals("BINDING_MODE")) {
					// Unknown names give null and change nothing. Typing "Take" on a scope binding
					// finds TAKE, whose binding type is ChannelBinding, so neither branch below
					// runs.
					BindingMode mode = BindingMode.getByName(newValue);
					if(mode != null) {
						// Sanity check - make sure that this binding
						// is valid for the given binding object
						if(binding instanceof ScopeBinding && mode.getBindingType().equals(ScopeBinding.class)) {
							ScopeBinding scopeBinding = (ScopeBinding)binding;
							ModelManager.ExecuteOperation(new SetScopeBindingModeOperation(scopeBinding, (ScopeBinding.Mode)mode.getMode()));
						}
						else if(binding instanceof ChannelBinding && mode.getBindingType().equals(ChannelBinding.class)) {
							ChannelBinding channelBinding = (ChannelBinding)binding;
							ModelManager.ExecuteOperation(new SetChannelBindingModeOperation(channelBinding, (laser.lj.ast.structure.ChannelBinding.Mode)mode.getMode()));
						}
					}
				}
			}
			
			// This check sits outside the String check because a constant binding receives an
			// AggregateInstanceDescriptor from its dialog editor; each branch requires the value
			// type its editor produces.
			if (property.equals("PARENT_TARGET")) {
				if (binding instanceof ScopeBinding && value instanceof String) {
					String bindTo = (String) value;
					
					ModelManager.ExecuteOperation(new SetScopeBindingNameInParentOperation((ScopeBinding) binding, bindTo));
				}
				else if (binding instanceof ChannelBinding && value instanceof String) {
					String chanName = (String) value;
					ModelManager.ExecuteOperation(new SetChannelBindingTarget((ChannelBinding) binding, chanName));
				}
				else if (binding instanceof ConstantBinding && value instanceof AggregateInstanceDescriptor) {
					AggregateInstanceDescriptor template = (AggregateInstanceDescriptor) value;
					ModelManager.ExecuteOperation(new SetConstantBindingTemplate((ConstantBinding) binding, template));
				}
			}
		}
	}

	/**
	 * Child and mode cells get "" instead of null. For a constant binding, any property not
	 * matched above returns its template, which may be null.
	 */
	public Object getValue(Object element, String property) {
		// The returned value tells the CellEditor what value to modify
		
		// We're given an ASTNode, and we know the property we want
		if (element instanceof Binding && property.equals("CHILD_TARGET")) {
			String name = ((Binding)element).getNameInChild(); 
			return name != null ? name : "";
		}
		if(element instanceof Binding && property.equals("BINDING_MODE")) {
			BindingMode mode = BindingMode.getMode((Binding)element);
			if(mode != null)
				return mode.getName();
			return "";
		}
		if (element instanceof ScopeBinding) {
			ScopeBinding bind = (ScopeBinding)element;
			
			if (property.equals("PARENT_TARGET")) {
				return bind.getNameInParent() == null ? "" : bind.getNameInParent();
			}
		}
		if (element instanceof ChannelBinding) {
			ChannelBinding binding = (ChannelBinding)element;
			
			if (property.equals("PARENT_TARGET")) {
				String name = binding.getChannelName();
				return name == null ? "" : name;
			}
		}
		if (element instanceof ConstantBinding) {
			ConstantBinding binding = (ConstantBinding) element;
		
			return binding.getTemplate();
		}
		
		return null;
	}
	
	/**
	 * Replaces the editor at index 2 and writes the array back so the viewer uses it for the next
	 * edit; the viewer must have at least three editors.
	 */
	private void setParentEditor(CellEditor editor) {
		CellEditor[] editors = viewer.getCellEditors();
		editors[2] = editor;
		viewer.setCellEditors(editors);		
	}

	public boolean canModify(Object element, String property) {
		// Pick the parent column editor that fits the binding type
		if(element instanceof Binding) {
			Binding b = (Binding)element;
			if(property.equals("PARENT_TARGET")) {
				if(element instanceof ScopeBinding) {
					setParentEditor(scopeTargetEditor);
					// Primes the scope proposals with the source of the binding's parent node.
					scopeProvider.setDecl(b.getParentNode().getSource());
				}
				else if(element instanceof ConstantBinding){
					setParentEditor(constantTargetEditor);
				}
				else if(element instanceof ChannelBinding) {
					setParentEditor(channelTargetEditor);
					channelProvider.setContext(b.getParentNode().getSource());
				}
			}
			// This runs for every property, so the mode proposals always match the row about to be
			// edited.
			viewer.bindingModeProvider.setBinding(b);
		}
		
		// Every other property is editable, including for elements that are not bindings.
		if(property.equals("BINDING_MODE") && element instanceof ConstantBinding)
			return false;
		else
			return true;
	}
}
