/*
 * Drives the diagram's edit parts and policies as the GEF editor would, but with no workbench.
 * openDiagram readies a viewer with a stock root and the part factory, and show gives the viewer
 * the fixture's diagram. The tests then send create, move, direct-edit and delete requests to
 * parts, execute the commands they get back, and check the model. Anything drawn before show gets
 * its part from the factory, while a step drawn after it gets one from addPart. The tool test
 * instead feeds SWT mouse events through an EditDomain.
 */
package laser.littlejil.eclipse.editor.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import laser.littlejil.eclipse.editor.ctools.SimpleHandlerCreationTool;
import laser.littlejil.eclipse.extensions.TestPluginRegistry;
import laser.littlejil.eclipse.extensions.spatialdecorator.DecorationEditPart;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.PostIt;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.spatial.StepReference;
import laser.lj.ast.spatial.TaggedLocation;
import laser.lj.ast.structure.StepDeclaration.StepKind;
import laser.lj.ast.structure.mutable.HandlerConnector;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.parts.GraphicalViewerImpl;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Before;
import org.junit.Test;

/**
 * Palette clicks create steps, references and post-its where clicked,
 * the Simple Handler tool adds handlers, and dragging moves steps, post-its and decorations; a
 * post-it shows and edits its text.
 */
public class DiagramLayoutEditPolicyTest {

	/**
	 * The shell supplies the root's font, the widget of every mouse event and the parent of the
	 * cell editor.
	 */
	Shell shell = new Shell();
	DiagramFixture f = new DiagramFixture();
	/** Null, as for a viewer with no control, until the tool test hands the tool the shell. */
	Control control;
	/**
	 * Overriding getControl lets a test switch the viewer from no control to the shell partway
	 * through, just by assigning the field.
	 */
	GraphicalViewerImpl viewer = new GraphicalViewerImpl() {
		public Control getControl() {
			return control;
		}
	};
	/**
	 * Set by show and null before it, so every helper that uses it needs show first.
	 */
	DiagramEditPart diagramPart;

	/**
	 * The viewer has no control, so parts are made but not activated, and the root gets the
	 * font the control would give it. A stock root has no
	 * post-it layer, as when printing; post-its then go on the diagram's own figure.
	 */
	@Before
	public void openDiagram() throws Exception {
		// Installs the in-memory extension registry so that tagged locations can get decoration
		// parts.
		TestPluginRegistry.install();
		ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart();
		root.getFigure().setFont(shell.getFont());
		viewer.setRootEditPart(root);
		viewer.setEditPartFactory(new LJPartFactory());
	}

	private void show() {
		// setContents builds parts for what the diagram holds at this moment; shapes drawn later
		// get no part from this call.
		viewer.setContents(f.diagram);
		diagramPart = (DiagramEditPart) viewer.getContents();
	}

	@Test
	public void paletteClickCreatesAtThePoint() throws Exception {
		show();
		// Creates one step of each kind at (40, 50); create checks that the newest locatable sits
		// at the click, and the loop checks that each new declaration belongs to the module.
		for (StepKind kind : StepKind.values()) {
			StepDeclaration step = (StepDeclaration) create(kind, 40, 50);
			assertEquals(kind, step.getStructuralStepDeclaration().getStepKind());
			assertEquals(f.module, step.getStructuralStepDeclaration().getParentNode());
		}
		assertTrue(create(laser.lj.ast.structure.StepReference.class, 70, 80) instanceof StepReference);
		assertTrue(create(PostIt.class, 90, 10) instanceof PostIt);
		// String is not a type the policy can create, so it returns null where a command would be.
		assertEquals(null, diagramPart.getCommand(request(String.class, 0, 0)));
	}

	private Locatable create(Object type, int x, int y) {
		// Only the factory's object type matters here, because getNewObject returns null and the
		// command has to build the model object from the type.
		Command command = diagramPart.getCommand(request(type, x, y));
		command.execute();
		List<Locatable> shapes = f.diagram.getLocatables();
		// Takes the last locatable as the new one, which relies on the command appending to the
		// diagram's list.
		Locatable created = shapes.get(shapes.size() - 1);
		assertEquals(x, created.getLocation().getX());
		assertEquals(y, created.getLocation().getY());
		return created;
	}

	private CreateRequest request(final Object type, int x, int y) {
		CreateRequest request = new CreateRequest();
		request.setFactory(new CreationFactory() {
			public Object getNewObject() {
				return null;
			}

			public Object getObjectType() {
				return type;
			}
		});
		// The click point is the location that create later expects on the new model object.
		request.setLocation(new Point(x, y));
		return request;
	}

	@Test
	public void dragMovesStepsPostItsAndDecorations() throws Exception {
		PostIt note = f.draw(f.spatial.createNewPostIt("note"), 10, 20);
		laser.lj.ast.structure.mutable.StepDeclaration root = f.fragment("Root");
		// The tag ties the step documentation decoration to the root step; its id carries the
		// stepdoc id that the test registry declares.
		TaggedLocation tag = f.draw(f.spatial.createNewTaggedLocation("spatialdecoration:stepdoc", root), 20, 0);
		show();
		// This step is placed after show, so it has no part until addPart supplies one.
		StepDeclaration step = f.draw(root, 100, 100);
		StepEditPart stepPart = addPart(step);
		HandlerConnector handler = f.structure.createNewHandlerConnector();
		root.addHandler(handler);
		SimpleHandlerConnector simple = f.draw(f.spatial.createNewSimpleHandlerConnector(handler), 180, 60);
		// The simple handler was also placed after show, so the diagram part rebuilds its
		// simple-handler parts to take it in.
		diagramPart.refreshSimpleHandlers();
		EditPart notePart = (EditPart) viewer.getEditPartRegistry().get(note);
		EditPart handlerPart = (EditPart) viewer.getEditPartRegistry().get(simple);
		// Relies on the decoration being the diagram part's first child in this setup.
		DecorationEditPart decoration = (DecorationEditPart) diagramPart.getChildren().get(0);
		// Parts are not activated when there is no control, so the decoration is activated by
		// hand, and validate then lays out the figures so they have bounds to move from.
		decoration.activate();
		diagramPart.getFigure().validate();

		// A decoration dragged along with its step keeps its offset from the step.
		move(new Point(30, 40), stepPart, notePart, handlerPart, decoration).execute();
		// With a delta of (30, 40), the step goes from (100, 100) to (130, 140), the post-it from
		// (10, 20) to (40, 60) and the handler from (180, 60) to (210, 100); the tag stays at (20,
		// 0) because its stored location moves with the step.
		assertLocation(130, 140, step);
		assertLocation(40, 60, note);
		assertLocation(210, 100, simple);
		assertLocation(20, 0, tag);

		// Dragged alone, the decoration's stored location grows by the delta: (20, 0) + (5, 7) =
		// (25, 7).
		move(new Point(5, 7), decoration).execute();
		assertLocation(25, 7, tag);
	}

	@Test
	public void postItShowsAndEditsItsText() throws Exception {
		PostIt note = f.draw(f.spatial.createNewPostIt("Remember"), 10, 20);
		show();
		// A post-it placed before show has a part made by the factory, found in the registry by
		// its model.
		PostItEditPart part = (PostItEditPart) viewer.getEditPartRegistry().get(note);
		part.activate();
		diagramPart.getFigure().validate();
		Label figure = (Label) part.getFigure();
		assertEquals("Remember", figure.getText());
		// After validation the label's bounds start at the model location, (10, 20).
		assertEquals(new Point(10, 20), figure.getBounds().getLocation());

		DirectEditRequest edit = new DirectEditRequest();
		TextCellEditor editor = new TextCellEditor(shell);
		editor.setValue("Forget");
		edit.setCellEditor(editor);
		// The direct-edit command takes the new text from the cell editor's value, and both the
		// model and the label show it.
		part.getCommand(edit).execute();
		assertEquals("Forget", note.getText());
		assertEquals("Forget", figure.getText());

		// Delete runs through the post-it part's own command and takes the note off the diagram's
		// locatables.
		part.getCommand(new GroupRequest(RequestConstants.REQ_DELETE)).execute();
		assertFalse(f.diagram.getLocatables().contains(note));
	}

	/**
	 * The Simple Handler tool makes a handler from a click on a step and a click beside it,
	 * also after a right-click (whose release the context menu takes) or a click on empty canvas.
	 */
	@Test
	public void simpleHandlerToolAfterRightClickAndCanvasClick() throws Exception {
		laser.lj.ast.structure.mutable.StepDeclaration root = f.fragment("Root");
		show();
		// The centre of the step's figure is where the step gets clicked; addPart already
		// validated the layout, so the bounds are real.
		Point center = addPart(f.draw(root, 100, 100)).getFigure().getBounds().getCenter();
		IFigure top = ((ScalableFreeformRootEditPart) viewer.getRootEditPart()).getFigure().getParent();
		// Sizes the top figure to cover every click, up to (400, 300) on empty canvas, so that hit
		// testing reaches the canvas there.
		top.setBounds(new Rectangle(0, 0, 600, 400));
		top.validate();
		// From here on the viewer reports the shell as its control, before any event reaches the
		// domain.
		control = shell;
		EditDomain domain = new EditDomain();
		domain.addViewer(viewer);

		domain.setActiveTool(new SimpleHandlerCreationTool());
		// A right-button press on empty canvas with no release, as when the context menu takes the
		// release; the clicks after it must still make one handler.
		press(domain, 3, 400, 300);
		click(domain, center.x, center.y);
		// The second click, offset by (60, 60) from the step's centre, places the handler, and the
		// count becomes 1.
		click(domain, center.x + 60, center.y + 60);
		assertEquals(1, root.getHandlers().size());

		domain.setActiveTool(new SimpleHandlerCreationTool());
		// The second case starts with a full click on empty canvas, before the step is clicked.
		click(domain, 400, 300);
		// The pointer jumps to the step: no move comes before the click.
		domain.mouseDown(mouse(1, center.x, center.y), viewer);
		domain.mouseUp(mouse(1, center.x, center.y), viewer);
		click(domain, center.x + 60, center.y + 60);
		// Each case adds one handler, so two are on the root.
		assertEquals(2, root.getHandlers().size());
	}

	private void click(EditDomain domain, int x, int y) {
		press(domain, 1, x, y);
		// The release carries the same button and point as the press.
		domain.mouseUp(mouse(1, x, y), viewer);
	}

	private void press(EditDomain domain, int button, int x, int y) {
		// A move comes before each press, so the tool knows where the pointer is, as it would from
		// a real mouse.
		domain.mouseMove(mouse(0, x, y), viewer);
		domain.mouseDown(mouse(button, x, y), viewer);
	}

	private MouseEvent mouse(int button, int x, int y) {
		Event e = new Event();
		// Button 0 marks a plain move in press; every event names the shell as its widget.
		e.widget = shell;
		e.button = button;
		e.x = x;
		e.y = y;
		return new MouseEvent(e);
	}

	/** A step's part put in by hand, so that no part asks the workspace for critics. */
	private StepEditPart addPart(StepDeclaration step) {
		StepEditPart stepPart = new StepEditPart(step);
		stepPart.setParent(diagramPart);
		stepPart.createEditPolicies();
		diagramPart.getContentPane().add(stepPart.getFigure());
		// Entries in both the model map and the figure map let registry lookups and hit tests find
		// the part, which was never activated.
		viewer.getEditPartRegistry().put(step, stepPart);
		viewer.getVisualPartMap().put(stepPart.getFigure(), stepPart);
		diagramPart.getFigure().validate();
		return stepPart;
	}

	private Command move(Point delta, EditPart... parts) {
		// The diagram part answers REQ_MOVE_CHILDREN with one command that moves every given part
		// by the same delta.
		ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE_CHILDREN);
		request.setEditParts(Arrays.asList(parts));
		request.setMoveDelta(delta);
		return diagramPart.getCommand(request);
	}

	private void assertLocation(int x, int y, Locatable shape) {
		assertEquals(x, shape.getLocation().getX());
		assertEquals(y, shape.getLocation().getY());
	}
}
