// Stand-in for the AST library laser.lj, written from the plug-in's calls: tests of the stand-in.
package laser.lj.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import laser.lj.ast.resolved.ResolutionException;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.Diagram;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.StepDeclaration.StepKind;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StepReference;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.SubstepConnector;
import laser.lj.core.Documentation;

import org.junit.Test;

/**
 * Facet mapping, reference resolution and saving of modules.
 */
public class FactoryFactoryTest {

	private final ASTNodeAdapterFactory adapters = FactoryFactory.createASTNodeAdapterFactory();
	private final StructureFactory sf = FactoryFactory.createStructureFactory();
	private final SpatialFactory pf = FactoryFactory.createSpatialFactory();

	private StepDeclaration step(String name) {
		StepDeclaration s = sf.createNewStepDeclaration();
		s.setStepName(name);
		return s;
	}

	private SubstepConnector substep(StepDeclaration parent, laser.lj.ast.structure.Step child) throws Exception {
		SubstepConnector c = sf.createNewSubstepConnector();
		c.setTarget(child);
		parent.addSubstep(c);
		return c;
	}

	private Locatable draw(Diagram d, Locatable shape, int x, int y) throws Exception {
		((MutableLocatable) shape).setLocation(new Point(x, y));
		d.addLocatable(shape);
		return shape;
	}

	@Test
	public void wrappingGivesTheSameObjectsBothWays() throws Exception {
		Module m = sf.createNewModule();
		StepDeclaration root = step("root");
		m.addProcessFragment(root);
		HandlerConnector h = sf.createNewHandlerConnector();
		root.addHandler(h);
		Diagram d1 = pf.createNewDiagram(m);
		Diagram d2 = pf.createNewDiagram(m);
		Locatable onD1 = draw(d1, pf.createNewStepDeclaration(root), 10, 20);
		Locatable onD2 = draw(d2, pf.createNewStepDeclaration(root), 30, 40);
		Locatable handlerShape = draw(d1, pf.createNewSimpleHandlerConnector(h), 5, 5);

		assertSame(m, adapters.wrapAsStructureNode(adapters.wrapAsSpatialNode(m)));
		assertSame(d1.getEnclosingModule(), adapters.wrapAsSpatialNode(m));
		assertSame(m, adapters.wrapAsMutableStructureNode(d1.getEnclosingModule()));
		assertSame(onD1, adapters.wrapAsSpatialNode(root, d1));
		assertSame(onD2, adapters.wrapAsMutableSpatialNode(onD1, d2));
		assertSame(root, adapters.wrapAsStructureNode(onD2));
		assertSame(handlerShape, adapters.wrapAsSpatialNode(h, d1));
		assertSame(h, adapters.wrapAsStructureNode(handlerShape));
		assertSame(adapters.wrapAsAnnotator(onD1), adapters.wrapAsMutableAnnotator(onD1));
		assertEquals(Arrays.asList(onD1, handlerShape), d1.getLocatables());

		// not drawn on that diagram, no structure counterpart, a second shape of the same step
		for (ASTNode[] pair : new ASTNode[][] { { h, d2 }, { d1, d2 } }) {
			try {
				adapters.wrapAsSpatialNode(pair[0], (Diagram) pair[1]);
				fail();
			} catch (NoSuchAdapterForNodeException expected) {
			}
		}
		try {
			adapters.wrapAsStructureNode(pf.createNewPostIt("note"));
			fail();
		} catch (NoSuchAdapterForNodeException expected) {
		}
		try {
			d1.addLocatable(pf.createNewStepDeclaration(root));
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void referencesResolveInTheirModuleThenThroughImports() throws Exception {
		Module lib = sf.createNewModule();
		StepDeclaration shared = step("shared");
		lib.addProcessFragment(shared);
		lib.addExportedProcessFragment("shared");
		Module app = sf.createNewModule();
		StepDeclaration main = step("main");
		app.addProcessFragment(main);
		StepDeclaration local = step("local");
		substep(main, local);
		StepReference toLocal = sf.createNewStepReference();
		toLocal.setTargetStepName("local");
		SubstepConnector toLocalConn = substep(main, toLocal);
		StepReference toShared = sf.createNewStepReference();
		toShared.setTargetStepName("shared");
		substep(main, toShared);
		java.util.List<Module> path = Arrays.asList(app, lib);

		assertSame(local, adapters.wrapAsStructureNode(adapters.wrapAsResolvedNode(toLocal, path)));
		laser.lj.ast.resolved.SubstepConnector rc = (laser.lj.ast.resolved.SubstepConnector) adapters.wrapAsResolvedNode(toLocalConn, path);
		assertSame(local, adapters.wrapAsStructureNode(rc.getTarget()));
		try {
			adapters.wrapAsResolvedNode(toShared, path);
			fail("not imported");
		} catch (ResolutionException expected) {
		}
		app.addImportedStepName("shared");
		assertSame(shared, adapters.wrapAsStructureNode(adapters.wrapAsResolvedNode(toShared, path)));
		lib.removeExportedProcessFragment("shared");
		try {
			adapters.wrapAsResolvedNode(toShared, path);
			fail("not exported");
		} catch (ResolutionException expected) {
		}
		toLocal.setTargetStepName("nowhere");
		try {
			rc.getTarget();
			fail();
		} catch (ResolutionException expected) {
		}
	}

	@Test
	public void moduleWithDiagramAndAnnotationsSurvivesSerialization() throws Exception {
		Module m = sf.createNewModule();
		StepDeclaration root = step("root");
		root.setStepKind(StepKind.PARALLEL);
		m.addProcessFragment(root);
		StepDeclaration child = step("child");
		substep(root, child);
		Diagram d = pf.createNewDiagram(m);
		d.setDiagramName("main");
		Locatable shape = draw(d, pf.createNewStepDeclaration(child), 7, 8);
		Documentation doc = new Documentation();
		doc.setText("does things");
		adapters.wrapAsMutableAnnotator(child).putAnnotation("documentation.fullDocumentation", doc);
		adapters.wrapAsMutableAnnotator(shape).putAnnotation("flag", Boolean.TRUE);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(m);
		Module read = (Module) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		StepDeclaration readRoot = (StepDeclaration) read.getProcessFragments().get(0);
		assertEquals(StepKind.PARALLEL, readRoot.getStepKind());
		laser.lj.ast.structure.Step readChild = readRoot.getSubsteps().get(0).getTarget();
		Diagram readDiagram = (Diagram) ((laser.lj.ast.spatial.Module) adapters.wrapAsSpatialNode(read)).getDiagrams().get(0);
		assertEquals("main", readDiagram.getDiagramName());
		Locatable readShape = (Locatable) adapters.wrapAsSpatialNode(readChild, readDiagram);
		assertSame(readDiagram.getLocatables().get(0), readShape);
		assertEquals(new Point(7, 8), readShape.getLocation());
		assertEquals("does things", ((Documentation) adapters.wrapAsAnnotator(readChild).getAnnotations().get("documentation.fullDocumentation")).getText());
		assertEquals(Boolean.TRUE, adapters.wrapAsAnnotator(readShape).getAnnotations().get("flag"));
		assertSame(read, adapters.wrapAsStructureNode(readDiagram.getEnclosingModule()));
		assertTrue(readChild != child);
	}
}
