/*
 * Builds one fixed mutable module that the view tests use, with each node it makes kept in a
 * public final field so a test can compare rows against those exact objects. The field
 * initializers create the nodes from one structure factory. The constructor then sets names and
 * kinds and wires the nodes into the root step and the module. The diagram is created last,
 * against the finished module.
 */
package laser.littlejil.eclipse.views;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.StepDeclaration.StepKind;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.InterfaceDeclaration;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.ReactionConnector;
import laser.lj.ast.structure.mutable.RequisiteConnector;
import laser.lj.ast.structure.mutable.ScopeBinding;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StepReference;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.SubstepConnector;
import laser.lj.ast.spatial.Diagram;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * Test fixture: a module with one exported root step "Root" (sequential), which has a substep
 * "Child" (connector bound by one scope binding), a reaction to a reference "Ref", a handler
 * without target, a prerequisite with one binding, a parameter, a resource and an aborter; one
 * imported name "Other" and one diagram.
 */
public class SmallModule {
	public final StructureFactory f = FactoryFactory.createStructureFactory();
	public final Module module = f.createNewModule();
	public final StepDeclaration root = f.createNewStepDeclaration();
	public final StepDeclaration child = f.createNewStepDeclaration();
	public final StepReference ref = f.createNewStepReference();
	public final SubstepConnector substep = f.createNewSubstepConnector();
	public final ReactionConnector reaction = f.createNewReactionConnector();
	public final HandlerConnector handler = f.createNewHandlerConnector();
	public final RequisiteConnector prerequisite = f.createNewRequisiteConnector();
	public final ScopeBinding binding = f.createNewScopeBinding();
	public final ScopeBinding preBinding = f.createNewScopeBinding();
	public final InterfaceDeclaration param = f.createNewInterfaceDeclaration();
	public final InterfaceDeclaration resource = f.createNewInterfaceDeclaration();
	/**
	 * Made with its own constructor rather than the factory. The interface table test finds it
	 * again through its wrapper row.
	 */
	public final AggregateInstanceDescriptor aborter = new AggregateInstanceDescriptor("Stop");
	/**
	 * Assigned in the constructor rather than inline, because it is created from the module only
	 * after the module has been filled.
	 */
	public final Diagram diagram;

	/**
	 * Declared to throw Exception so that any checked failure from the model calls fails the test
	 * that builds the fixture.
	 */
	public SmallModule() throws Exception {
		root.setStepName("Root");
		root.setStepKind(StepKind.SEQUENTIAL);
		child.setStepName("Child");
		ref.setTargetStepName("Ref");
		module.addProcessFragment(root);
		substep.setTarget(child);
		root.addSubstep(substep);
		reaction.setTarget(ref);
		root.addReaction(reaction);
		// The handler is given no target. The navigator test expects it to appear as a
		// SimpleHandlerSurrogate row after the substep and reaction targets.
		root.addHandler(handler);
		substep.addBinding(binding);
		// The binding goes on the connector before the connector is set as the root's
		// prerequisite. The requisite and bindings tests expect it as the only row.
		prerequisite.addBinding(preBinding);
		root.setPrerequisite(prerequisite);
		// With the resource below, this is one of the two declarations that, together with the
		// aborter, make the three interface table rows.
		param.setName("p");
		param.setDeclarationKind(DeclarationKind.IN_PARAMETER);
		root.addDeclaration(param);
		resource.setName("r");
		resource.setDeclarationKind(DeclarationKind.RESOURCE);
		root.addDeclaration(resource);
		root.addAborter(aborter);
		// Only the name is exported, so the navigator's exported container shows a StepName row
		// "Root" rather than the step itself.
		module.addExportedProcessFragment("Root");
		// Imported by name only, with no declaration in this module.
		module.addImportedStepName("Other");
		// The navigator test expects this diagram as the only child of the first container.
		diagram = FactoryFactory.createSpatialFactory().createNewDiagram(module);
	}
}
