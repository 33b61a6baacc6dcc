// Stand-in for the AST library laser.lj, written from the plug-in's calls: tests of the stand-in.
package laser.lj.ast.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laser.lj.ast.ASTNode;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent.Action;
import laser.lj.ast.structure.HandlerConnector.ContinuationAction;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.StepDeclaration.StepKind;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.InterfaceDeclaration;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.ScopeBinding;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StepReference;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.SubstepConnector;
import laser.lj.template.AggregateInstanceDescriptor;

import org.junit.Test;

/**
 * Change events: vocabulary, deep listening across both facets of a module, re-entrant registration.
 */
public class ChangeManagerTest {

	private final ChangeManager manager = ChangeManager.getChangeManager();
	private final StructureFactory sf = FactoryFactory.createStructureFactory();
	private final SpatialFactory pf = FactoryFactory.createSpatialFactory();
	/** Records "property" or "property ACTION" of every event it hears, with source and target. */
	private static class Recorder implements ChangeListener {
		final List<String> heard = new ArrayList<String>();
		final List<Object> sources = new ArrayList<Object>();
		final List<Object> targets = new ArrayList<Object>();

		public void changed(LJEvent event) {
			ChangeEvent e = (ChangeEvent) event;
			boolean collection = e instanceof CollectionChangeEvent;
			heard.add(e.getPropertyName() + (collection ? " " + ((CollectionChangeEvent) e).getAction() : ""));
			sources.add(e.getSource());
			targets.add(collection ? ((CollectionChangeEvent) e).getTarget() : null);
		}
	}

	private Recorder listen(ASTNode node, boolean deep) {
		Recorder r = new Recorder();
		manager.addChangeListener(node, r, deep);
		return r;
	}

	@Test
	public void everyChangeFiresItsPropertyToShallowAndDeepListeners() throws Exception {
		Module m = sf.createNewModule();
		Recorder moduleDeep = listen(m, true);
		StepDeclaration root = sf.createNewStepDeclaration();
		Recorder rootOnly = listen(root, false);
		m.addProcessFragment(root);
		root.setStepName("root");
		root.setStepKind(StepKind.PARALLEL);
		SubstepConnector c = sf.createNewSubstepConnector();
		root.addSubstep(c);
		StepReference ref = sf.createNewStepReference();
		c.setTarget(ref);
		ref.setTargetStepName("x");
		c.setCardinality(sf.createNewCardinality());
		ScopeBinding b = sf.createNewScopeBinding();
		c.addBinding(b);
		b.setNameInChild("p");
		InterfaceDeclaration decl = sf.createNewInterfaceDeclaration();
		root.addDeclaration(decl);
		decl.setDeclarationKind(DeclarationKind.CHANNEL);
		AggregateInstanceDescriptor aborter = new AggregateInstanceDescriptor("Abort");
		root.addAborter(aborter);
		HandlerConnector h = sf.createNewHandlerConnector();
		root.addHandler(h);
		h.setContinuationAction(ContinuationAction.RESTART);
		m.addExportedProcessFragment("root");
		m.addImportedStepName("other");
		root.removeSubstep(c);
		ref.setTargetStepName("y");

		assertEquals("[processFragments ADD, stepName, stepKind, substeps ADD, target, targetStepName, cardinality,"
				+ " bindings ADD, nameInChild, declarations ADD, declarationKind, aborters ADD, handlers ADD,"
				+ " continuationAction, exportedProcessFragments ADD, importedStepNames ADD, substeps REMOVE]",
				moduleDeep.heard.toString());
		assertEquals(Arrays.asList(m, root, root, root, c, ref, c, c, b, root, decl, root, root, h, m, m, root), moduleDeep.sources);
		assertEquals(Arrays.asList(root, null, null, c, null, null, null, b, null, decl, null, aborter, h, null, "root", "other", c),
				moduleDeep.targets);
		assertEquals("[stepName, stepKind, substeps ADD, declarations ADD, aborters ADD, handlers ADD, substeps REMOVE]",
				rootOnly.heard.toString());
	}

	@Test
	public void deepModuleListenerHearsBothFacetsAndAnnotations() throws Exception {
		Module m = sf.createNewModule();
		StepDeclaration root = sf.createNewStepDeclaration();
		m.addProcessFragment(root);
		Diagram d = pf.createNewDiagram(m);
		Recorder onSpatial = listen(d.getEnclosingModule(), true);
		Recorder onStructure = listen(m, true);
		Recorder onDiagram = listen(d, false);
		Locatable shape = pf.createNewStepDeclaration(root);
		((MutableLocatable) shape).setLocation(new Point(1, 2));
		d.addLocatable(shape);
		((MutableLocatable) shape).setLocation(new Point(3, 4));
		MutableAnnotator annotator = FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableAnnotator(shape);
		annotator.putAnnotation("k", "v1");
		annotator.putAnnotation("k", "v2");
		annotator.removeAnnotation("k");
		d.setDiagramName("main");
		root.setStepName("root");
		Diagram second = pf.createNewDiagram(m);

		String expected = "[locatables ADD, location, annotations ADD, annotations ADD, annotations REMOVE, diagramName,"
				+ " stepName, diagrams ADD]";
		assertEquals(expected, onSpatial.heard.toString());
		assertEquals(expected, onStructure.heard.toString());
		assertEquals(Arrays.asList(shape, null, "v1", "v2", "v2", null, null, second), onStructure.targets);
		assertEquals(Arrays.asList(d, shape, shape, shape, shape, d, root, d.getEnclosingModule()), onStructure.sources);
		assertEquals("[locatables ADD, diagramName]", onDiagram.heard.toString());
	}

	@Test
	public void listenersMayUnregisterWhileNotifiedAndRegistrationIsIdempotent() throws Exception {
		final StepDeclaration step = sf.createNewStepDeclaration();
		final List<String> heard = new ArrayList<String>();
		ChangeListener once = new ChangeListener() {
			public void changed(LJEvent event) {
				heard.add("once");
				manager.removeChangeListener(step, this);
			}
		};
		ChangeListener twice = new ChangeListener() {
			public void changed(LJEvent event) {
				heard.add("twice");
				manager.removeChangeListener(step, this);
				manager.addChangeListener(step, this, true);
			}
		};
		manager.addChangeListener(step, once, true);
		manager.addChangeListener(step, once);
		manager.addChangeListener(step, twice);
		manager.removeChangeListener(null, twice);
		manager.addChangeListener(null, twice);
		step.setStepName("a");
		step.setStepName("b");
		assertEquals("[once, twice, twice]", heard.toString());
		manager.removeChangeListener(step, twice);
		step.setStepName("c");
		assertEquals(3, heard.size());
	}
}
