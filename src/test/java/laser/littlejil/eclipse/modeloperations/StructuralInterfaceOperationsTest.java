/*
 * Exercises the structural operations on a module with one root step named "Root" that holds a
 * single substep connector to an unnamed child. Each test runs operations through
 * ModelManager.ExecuteOperation and UndoOperation and then checks the model's state. The class
 * also listens on the module and records the property name of every change event in events, so
 * tests can assert which properties changed. The listener is attached only after buildModule has
 * built the tree, and it is removed after every test.
 */
package laser.littlejil.eclipse.modeloperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.ChannelBinding;
import laser.lj.ast.structure.ConstantBinding;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.ScopeBinding;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.SubstepConnector;
import laser.lj.core.Documentation;
import laser.lj.template.AggregateInstanceDescriptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Module exports and imports, interface declarations, aborters, bindings and annotations, as the
 * actions, dialogs and views build their operations: each change fires its event and undo puts
 * back the previous state.
 */
public class StructuralInterfaceOperationsTest implements ChangeListener {

	private final StructureFactory sf = FactoryFactory.createStructureFactory();
	private final Module module = sf.createNewModule();
	private final StepDeclaration root = sf.createNewStepDeclaration();
	private final StepDeclaration child = sf.createNewStepDeclaration();
	private final SubstepConnector conn = sf.createNewSubstepConnector();
	/**
	 * Property names of the change events seen since setup, in arrival order. Assertions that
	 * compare the whole list rely on nothing else being recorded.
	 */
	private final List<String> events = new ArrayList<String>();

	/**
	 * Casts every event to ChangeEvent, so any other kind of LJEvent reaching this listener would
	 * throw ClassCastException.
	 */
	public void changed(LJEvent event) {
		events.add(((ChangeEvent) event).getPropertyName());
	}

	@Before
	public void buildModule() throws Exception {
		root.setStepName("Root");
		module.addProcessFragment(root);
		conn.setTarget(child);
		root.addSubstep(conn);
		// Registered last, so building the fixture above adds nothing to events.
		ChangeManager.getChangeManager().addChangeListener(module, this, true);
	}

	@After
	public void stopListening() {
		// The change manager is reached through a shared getChangeManager instance, so the
		// listener is detached after each test.
		ChangeManager.getChangeManager().removeChangeListener(module, this);
	}

	@Test
	public void exportsAndImportsAreToggledAndUndone() {
		// Exporting Root puts its name in the module's exported list and fires exactly one event,
		// for exportedProcessFragments.
		AddFragmentToExportedList export = new AddFragmentToExportedList(root);
		ModelManager.ExecuteOperation(export);
		assertEquals(Arrays.asList("Root"), module.getExportedProcessFragments());
		assertEquals(Arrays.asList("exportedProcessFragments"), events);

		// Adding a name that is already exported and then undoing must leave the existing entry in
		// place, so the list is still ["Root"].
		AddExportedStepNameOperation again = new AddExportedStepNameOperation("Root", module);
		ModelManager.ExecuteOperation(again);
		ModelManager.UndoOperation(again);
		assertEquals(Arrays.asList("Root"), module.getExportedProcessFragments());

		// Removing the only export empties the list, and undoing puts "Root" back.
		RemoveFragmentFromExportedList unexport = new RemoveFragmentFromExportedList(root);
		ModelManager.ExecuteOperation(unexport);
		assertTrue(module.getExportedProcessFragments().isEmpty());
		ModelManager.UndoOperation(unexport);
		assertEquals(Arrays.asList("Root"), module.getExportedProcessFragments());

		// The import operation is not kept, so only the removal is undone, which brings the list
		// back to ["Lib"].
		ModelManager.ExecuteOperation(new AddImportedStepNameOperation("Lib", module));
		RemoveImportedStepNameOperation unimport = new RemoveImportedStepNameOperation("Lib", module);
		ModelManager.ExecuteOperation(unimport);
		assertTrue(module.getImportedStepNames().isEmpty());
		ModelManager.UndoOperation(unimport);
		assertEquals(Arrays.asList("Lib"), module.getImportedStepNames());
		assertTrue(events.contains("importedStepNames"));
	}

	@Test
	public void interfaceDeclarationIsCreatedModifiedAndDeleted() {
		// The template is checked by identity below, so the operation must store this same
		// descriptor object.
		AggregateInstanceDescriptor type = new AggregateInstanceDescriptor("Document");
		ModelManager.ExecuteOperation(new CreateInterfaceDeclarationOperation(root, "doc", DeclarationKind.IN_PARAMETER, type));
		// Root had no declarations before this, so the first one iterated is the one just created.
		InterfaceDeclaration decl = root.getDeclarations().iterator().next();
		assertEquals("doc", decl.getName());
		assertSame(type, decl.getTemplate());
		assertTrue(events.contains("declarations"));

		// A null template clears it. Undo must then bring back the name, the kind and the original
		// template object together.
		ModifyInterfaceDeclarationOperation modify = new ModifyInterfaceDeclarationOperation(decl, "out", DeclarationKind.OUT_PARAMETER, null);
		ModelManager.ExecuteOperation(modify);
		assertEquals(DeclarationKind.OUT_PARAMETER, decl.getDeclarationKind());
		assertNull(decl.getTemplate());
		ModelManager.UndoOperation(modify);
		assertEquals("doc", decl.getName());
		assertEquals(DeclarationKind.IN_PARAMETER, decl.getDeclarationKind());
		assertSame(type, decl.getTemplate());

		// Undoing the delete reattaches the same declaration object and makes root its parent
		// again.
		DeleteInterfaceDeclarationOperation delete = new DeleteInterfaceDeclarationOperation(decl);
		ModelManager.ExecuteOperation(delete);
		assertTrue(root.getDeclarations().isEmpty());
		ModelManager.UndoOperation(delete);
		assertEquals(Collections.singleton(decl), root.getDeclarations());
		assertSame(root, decl.getParentNode());
	}

	@Test
	public void aborterKeepsItsPlaceWhenReplacedAndWhenDeletionIsUndone() {
		// Aborters x and y are added in that order. Replacing x with z keeps z at index 0, which
		// gives [z, y] and not [y, z].
		AggregateInstanceDescriptor x = new AggregateInstanceDescriptor("X");
		AggregateInstanceDescriptor y = new AggregateInstanceDescriptor("Y");
		AggregateInstanceDescriptor z = new AggregateInstanceDescriptor("Z");
		ModelManager.ExecuteOperation(new CreateAborterOperation(root, x));
		ModelManager.ExecuteOperation(new CreateAborterOperation(root, y));
		ReplaceAborterOperation replace = new ReplaceAborterOperation(root, x, z);
		ModelManager.ExecuteOperation(replace);
		assertEquals(Arrays.asList(z, y), root.getAborters());
		assertTrue(events.contains("aborters"));

		DeleteAborterOperation delete = new DeleteAborterOperation(root, z);
		ModelManager.ExecuteOperation(delete);
		assertEquals(Arrays.asList(y), root.getAborters());
		// Undo reinserts z at its former index 0. Undoing the replacement after that turns z back
		// into x, which gives [x, y].
		ModelManager.UndoOperation(delete);
		assertEquals(Arrays.asList(z, y), root.getAborters());
		ModelManager.UndoOperation(replace);
		assertEquals(Arrays.asList(x, y), root.getAborters());
	}

	@Test
	public void bindingsAreAddedAndEditedOnAConnector() {
		// Each add operation appends, so the bindings sit at indexes 0, 1 and 2 in the order they
		// were added, and the casts below rely on that order.
		ModelManager.ExecuteOperation(new AddNewScopeBindingOperation(conn));
		ModelManager.ExecuteOperation(new AddNewChannelBindingOperation(conn));
		AddNewConstantBindingOperation addConstant = new AddNewConstantBindingOperation(conn);
		ModelManager.ExecuteOperation(addConstant);
		List<Binding> bindings = conn.getBindings();
		ScopeBinding scope = (ScopeBinding) bindings.get(0);
		ChannelBinding channel = (ChannelBinding) bindings.get(1);
		ConstantBinding constant = (ConstantBinding) bindings.get(2);
		assertTrue(events.contains("bindings"));

		// The six setters are executed without undo. A single list comparison then checks every
		// resulting value, in the same order on both sides.
		ModelManager.ExecuteOperation(new SetBindingNameInChildOperation(scope, "in"));
		ModelManager.ExecuteOperation(new SetScopeBindingModeOperation(scope, ScopeBinding.Mode.COPY_OUT));
		ModelManager.ExecuteOperation(new SetScopeBindingNameInParentOperation(scope, "outer"));
		ModelManager.ExecuteOperation(new SetChannelBindingModeOperation(channel, ChannelBinding.Mode.TAKE));
		ModelManager.ExecuteOperation(new SetChannelBindingTarget(channel, "queue"));
		AggregateInstanceDescriptor value = new AggregateInstanceDescriptor("Int");
		ModelManager.ExecuteOperation(new SetConstantBindingTemplate(constant, value));
		assertEquals(Arrays.asList("in", ScopeBinding.Mode.COPY_OUT, "outer", ChannelBinding.Mode.TAKE, "queue", value),
				Arrays.asList(scope.getNameInChild(), scope.getMode(), scope.getNameInParent(), channel.getMode(),
						channel.getChannelName(), constant.getTemplate()));

		// Retargeting to "other" and then undoing must restore the earlier channel name, "queue".
		SetChannelBindingTarget retarget = new SetChannelBindingTarget(channel, "other");
		ModelManager.ExecuteOperation(retarget);
		ModelManager.UndoOperation(retarget);
		assertEquals("queue", channel.getChannelName());
		// Undoing the constant's creation removes only that binding, even though setters ran after
		// it. The scope and channel bindings stay, in their order.
		ModelManager.UndoOperation(addConstant);
		assertEquals(Arrays.asList(scope, channel), conn.getBindings());
	}

	/**
	 * Reads root's annotation map through an annotator adapter that the AST node adapter factory
	 * wraps around it.
	 */
	private Map<String, Object> annotations() throws Exception {
		return FactoryFactory.createASTNodeAdapterFactory().wrapAsAnnotator(root).getAnnotations();
	}

	@Test
	public void annotationIsPutAndUndoRemovesOrRestoresIt() throws Exception {
		Documentation first = new Documentation();
		first.setText("first");
		// This first put of the key fires exactly one annotations event.
		SetAnnotationOperation put = new SetAnnotationOperation(root, "documentation.fullDocumentation", first);
		ModelManager.ExecuteOperation(put);
		assertSame(first, annotations().get("documentation.fullDocumentation"));
		assertEquals(Arrays.asList("annotations"), events);

		// Replacing the value and undoing must restore the first object itself, which is checked
		// by identity. Undoing the original put then removes the key entirely, instead of leaving
		// it mapped.
		SetAnnotationOperation replace = new SetAnnotationOperation(root, "documentation.fullDocumentation", new Documentation());
		ModelManager.ExecuteOperation(replace);
		ModelManager.UndoOperation(replace);
		assertSame(first, annotations().get("documentation.fullDocumentation"));
		ModelManager.UndoOperation(put);
		assertFalse(annotations().containsKey("documentation.fullDocumentation"));
	}
}
