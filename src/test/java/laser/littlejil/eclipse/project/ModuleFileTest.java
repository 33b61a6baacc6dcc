/*
 * Checks ModuleFile's static write and read round trip and its file-backed instances. The round
 * trip writes a module to memory and reads back a new one, including a substep, a documentation
 * annotation, a named diagram, a positioned shape and an elided-state annotation. The file tests
 * use FakeResources, so a save goes into its contents map and a set saveFailure makes the save
 * throw. Dirty tracking is observed through MODULE_IS_DIRTY property events.
 */
package laser.littlejil.eclipse.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import laser.littlejil.eclipse.annotations.ElidedStateAnnotation;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.mutable.MutableLocatable;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.mutable.StepDeclaration;
import laser.lj.ast.structure.mutable.StructureFactory;
import laser.lj.ast.structure.mutable.SubstepConnector;
import laser.lj.core.Documentation;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.junit.Test;

public class ModuleFileTest {

	private final StructureFactory structure = FactoryFactory.createStructureFactory();
	private final SpatialFactory spatial = FactoryFactory.createSpatialFactory();
	private final ASTNodeAdapterFactory adapters = FactoryFactory.createASTNodeAdapterFactory();

	private StepDeclaration step(String name) {
		StepDeclaration step = structure.createNewStepDeclaration();
		step.setStepName(name);
		return step;
	}

	@Test
	public void writtenModuleReadsBackWithStepsDiagramsPositionsAndAnnotations() throws Exception {
		laser.lj.ast.structure.mutable.Module module = structure.createNewModule();
		StepDeclaration root = step("Build");
		module.addProcessFragment(root);
		SubstepConnector substep = structure.createNewSubstepConnector();
		substep.setTarget(step("Compile"));
		root.addSubstep(substep);
		Documentation doc = new Documentation();
		doc.setText("Builds it");
		((MutableAnnotator)root).putAnnotation("documentation.fullDocumentation", doc);
		laser.lj.ast.spatial.mutable.Diagram diagram = spatial.createNewDiagram(module);
		diagram.setDiagramName("Main");
		Locatable shape = spatial.createNewStepDeclaration(root);
		((MutableLocatable)shape).setLocation(new Point(40, 70));
		// Only this shape is placed, at (40, 70), and the shape read back must keep that location.
		diagram.addLocatable(shape);
		((MutableAnnotator)shape).putAnnotation("VJElidedState", new ElidedStateAnnotation(true, false, false));

		// Writing to memory and reading the same bytes back tests read and write together, without
		// a file.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ModuleFile.write(module, out);
		Module read = ModuleFile.read(new ByteArrayInputStream(out.toByteArray()));

		// The module read back is a separate object graph, so names are compared rather than
		// identities.
		laser.lj.ast.structure.StepDeclaration readRoot = (laser.lj.ast.structure.StepDeclaration)read.getProcessFragments().get(0);
		assertEquals("Build", readRoot.getStepName());
		assertEquals("Compile", ((laser.lj.ast.structure.StepDeclaration)readRoot.getSubsteps().get(0).getTarget()).getStepName());
		assertEquals("Builds it", ((Documentation)adapters.wrapAsAnnotator(readRoot).getAnnotations().get("documentation.fullDocumentation")).getText());
		// The diagram read back is reached through the spatial adapter of the read module. Its
		// shape is found by wrapping the read root together with that diagram.
		Diagram readDiagram = ((laser.lj.ast.spatial.Module)adapters.wrapAsSpatialNode(read)).getDiagrams().get(0);
		assertEquals("Main", readDiagram.getDiagramName());
		Locatable readShape = (Locatable)adapters.wrapAsSpatialNode(readRoot, readDiagram);
		assertEquals(40, readShape.getLocation().getX());
		assertEquals(70, readShape.getLocation().getY());
		// Only the first constructor flag was true, and isSubstepsElided reads back true.
		assertTrue(((ElidedStateAnnotation)adapters.wrapAsAnnotator(readShape).getAnnotations().get("VJElidedState")).isSubstepsElided());
	}

	@Test
	public void emptyFileIsANewEmptyModuleThatCanTakeDiagrams() throws Exception {
		// Zero bytes read as an empty module rather than an error, and a diagram can still be
		// attached to that module.
		Module module = ModuleFile.read(new ByteArrayInputStream(new byte[0]));
		assertTrue(module.getProcessFragments().isEmpty());
		spatial.createNewDiagram(module);
		assertEquals(1, ((laser.lj.ast.spatial.Module)adapters.wrapAsSpatialNode(module)).getDiagrams().size());
	}

	@Test
	public void changeMakesItDirtyAndSaveWritesTheFileAndCleansIt() throws Exception {
		FakeResources fake = new FakeResources();
		// An empty member file, so the ModuleFile starts with an empty module named after the file
		// without its extension.
		IFile file = fake.add("build.ljx", new byte[0]);
		ModuleFile moduleFile = new ModuleFile(file);
		assertEquals("build", moduleFile.getName());
		final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		moduleFile.addPropertyChangeListener(evt -> events.add(evt));
		laser.lj.ast.structure.mutable.Module module = (laser.lj.ast.structure.mutable.Module)moduleFile.getModule();

		// Two changes are made, but the test expects exactly one event: the switch to dirty, with
		// TRUE as the new value.
		module.addProcessFragment(step("Build"));
		module.addExportedProcessFragment("Build");
		assertTrue(moduleFile.isDirty());
		assertEquals(1, events.size());
		assertEquals("MODULE_IS_DIRTY", events.get(0).getPropertyName());
		assertEquals(Boolean.TRUE, events.get(0).getNewValue());

		// Accepts a null progress monitor. The save writes through the fake's setContents, clears
		// the dirty flag and fires a second event with FALSE, whose source is the module file
		// itself.
		moduleFile.doSave(null);
		assertFalse(moduleFile.isDirty());
		assertEquals(Boolean.FALSE, events.get(1).getNewValue());
		// A second ModuleFile over the same file reads the saved bytes back.
		Module saved = new ModuleFile(file).getModule();
		assertEquals("Build", ((laser.lj.ast.structure.StepDeclaration)saved.getProcessFragments().get(0)).getStepName());
		assertEquals("Build", saved.getExportedProcessFragments().get(0));
		assertSame(moduleFile, events.get(1).getSource());
	}

	@Test
	public void unreadableFileAndFailedSaveAreCoreExceptions() throws Exception {
		FakeResources fake = new FakeResources();
		try {
			// Bytes that do not form a module make the constructor throw a CoreException with
			// ERROR severity.
			new ModuleFile(fake.add("broken.ljx", "not a module".getBytes()));
			fail("read a broken file");
		} catch (CoreException e) {
			assertEquals(IStatus.ERROR, e.getStatus().getSeverity());
		}
		ModuleFile moduleFile = new ModuleFile(fake.add("build.ljx", new byte[0]));
		((laser.lj.ast.structure.mutable.Module)moduleFile.getModule()).addProcessFragment(step("Build"));
		// The fake throws this exact exception from setContents. doSave must pass it on unchanged
		// and leave the module file dirty.
		fake.saveFailure = new CoreException(Status.error("disk full"));
		try {
			moduleFile.doSave(null);
			fail("saved despite the failure");
		} catch (CoreException e) {
			assertSame(fake.saveFailure, e);
		}
		assertTrue(moduleFile.isDirty());
	}
}
