/*
 * Checks how LittleJilProject builds its module list from the fake project's member files and
 * keeps the list current as files are added, removed and renamed. Each test starts from a fresh
 * FakeResources, and a second LittleJilProject over the same fake project shows which state
 * carries across instances.
 */
package laser.littlejil.eclipse.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.project.PropertyCollectionChangeEvent.Action;
import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IFile;
import org.junit.Test;

public class LittleJilProjectTest {

	private final FakeResources fake = new FakeResources();

	@Test
	public void modulesAreTheLjxFilesAnywhereOutsideDerivedFoldersAndTheirOrderSurvivesReopening() {
		// Of the five members, only the three .ljx files outside bin/ become modules. Either case
		// of the extension is accepted, and the modules are listed in member order a, b, c.
		IFile a = fake.add("a.ljx", new byte[0]);
		IFile b = fake.add("models/b.LJX", new byte[0]);
		IFile notes = fake.add("notes.txt", new byte[0]);
		IFile c = fake.add("c.ljx", new byte[0]);
		IFile copy = fake.add("bin/c.ljx", new byte[0]);
		LittleJilProject project = new LittleJilProject(fake.project);
		assertEquals(Arrays.asList(project.moduleForFile(a), project.moduleForFile(b), project.moduleForFile(c)), project.getModules());
		assertNull(project.moduleForFile(notes));
		assertNull(project.moduleForFile(copy));

		// Moving c to index 0 gives [c, a, b]. A new instance over the same fake project still
		// sees that order.
		project.setModuleIndex(project.moduleForFile(c), 0);
		assertEquals(Arrays.asList(project.moduleForFile(c), project.moduleForFile(a), project.moduleForFile(b)), project.getModules());
		LittleJilProject reopened = new LittleJilProject(fake.project);
		assertEquals(Arrays.asList(reopened.moduleForFile(c), reopened.moduleForFile(a), reopened.moduleForFile(b)), reopened.getModules());
	}

	@Test
	public void addedAndRemovedFilesFireModuleEventsAndARenameKeepsTheModule() {
		IFile a = fake.add("a.ljx", new byte[0]);
		LittleJilProject project = new LittleJilProject(fake.project);
		Module moduleA = project.moduleForFile(a);
		final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		project.addPropertyChangeListener(evt -> events.add(evt));

		// b.ljx gets contents but is not made a member, so only fileAdded tells the project about
		// it.
		fake.contents.put("b.ljx", new byte[0]);
		IFile b = fake.file("b.ljx");
		project.fileAdded(b, null);
		Module moduleB = project.moduleForFile(b);
		assertEquals(Arrays.asList(moduleA, moduleB), project.getModules());
		// The new module is appended, and one ADD event carries it as the new value.
		assertCollectionEvent(events.get(0), project, Action.ADD, moduleB);

		// The two halves of a rename may come in either order.
		IFile x = fake.file("x.ljx");
		// The second argument names the other end of the move. The first rename reports the
		// removal before the addition and the second reports them the other way round, and neither
		// fires an event.
		project.fileRemoved(a, x);
		project.fileAdded(x, a);
		IFile y = fake.file("sub/y.ljx");
		project.fileAdded(y, x);
		project.fileRemoved(x, y);
		assertEquals(1, events.size());
		// moduleA follows its file through both renames. The module file's name drops the
		// extension, so "sub/y.ljx" gives "y".
		assertSame(moduleA, project.moduleForFile(y));
		assertNull(project.moduleForFile(a));
		assertEquals("y", project.getModuleFile(moduleA).getName());

		ModuleFile fileB = project.getModuleFile(moduleB);
		// Moving b to a name without .ljx counts as a removal and fires REMOVE, with moduleB as
		// the new value.
		project.fileRemoved(b, fake.file("b.txt"));
		assertCollectionEvent(events.get(1), project, Action.REMOVE, moduleB);
		assertEquals(Arrays.asList(moduleA), project.getModules());
		((laser.lj.ast.structure.mutable.Module)moduleB).addImportedStepName("Gone");
		// After the removal, editing moduleB no longer marks its old module file dirty.
		assertFalse(fileB.isDirty());
	}

	/**
	 * Compares the property name, the source and the module by identity, and the action by
	 * equality.
	 */
	private void assertCollectionEvent(PropertyChangeEvent event, LittleJilProject source, Action action, Module module) {
		assertEquals("MODULES", event.getPropertyName());
		assertSame(source, event.getSource());
		assertEquals(action, ((PropertyCollectionChangeEvent)event).getAction());
		assertSame(module, event.getNewValue());
	}
}
