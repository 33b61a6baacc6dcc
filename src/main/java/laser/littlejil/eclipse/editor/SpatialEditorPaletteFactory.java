/*
 * Builds the spatial editor's palette and the preferences that keep its flyout layout.
 * createPalette puts a tools group (selection and marquee) and a Little-JIL group (step kinds,
 * reference, three connector tools, simple handler, post-it) into a new root, in that order.
 * createPalettePreferences registers defaults and returns an object that reads and writes the
 * plugin preference store. Except for the simple handler entry, every creation factory returns
 * null from getNewObject and carries only its object type, a StepKind value or a class; the simple
 * handler factory builds a new model object on each call.
 */
package laser.littlejil.eclipse.editor;

import laser.littlejil.eclipse.editor.ctools.SimpleHandlerCreationToolEntry;
import laser.littlejil.eclipse.icons.ImageManager;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.spatial.PostIt;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;
import laser.lj.ast.structure.mutable.HandlerConnector;
import laser.lj.ast.structure.mutable.SubstepConnector;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteSeparator;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.jface.preference.IPreferenceStore;

public class SpatialEditorPaletteFactory 
{
	/**
	 * Palette width in pixels used when the preference store holds no value.
	 */
	private static final int DEFAULT_PALETTE_SIZE = 125;
	/**
	 * Preference keys for dock side, width and state, prefixed with the class name.
	 */
	private static final String PALETTE_DOCK_LOCATION = "SpatialEditorPaletteFactory.Location";
	private static final String PALETTE_SIZE = "SpatialEditorPaletteFactory.Size";
	private static final String PALETTE_STATE = "SpatialEditorPaletteFactory.State";
	
	public static PaletteRoot createPalette()
	{
		PaletteRoot palette = new PaletteRoot();
		// Groups appear in the order they are added: tools above Little-JIL entries.
		palette.add(createToolsDrawer(palette));
		palette.add(createLittleJILDrawer());
		return palette;
	}
	static IPreferenceStore getPreferenceStore() {
		return EditorPlugin.getDefault().getPreferenceStore();
	}

	static FlyoutPaletteComposite.FlyoutPreferences createPalettePreferences()
	{
		// setDefault only supplies values for keys with nothing stored, so user choices survive
		// repeated calls; defaults are docked east, pinned open, 125 pixels wide.
		getPreferenceStore().setDefault(PALETTE_DOCK_LOCATION,PositionConstants.EAST);
		getPreferenceStore().setDefault(PALETTE_STATE,FlyoutPaletteComposite.STATE_PINNED_OPEN);
		getPreferenceStore().setDefault(PALETTE_SIZE,DEFAULT_PALETTE_SIZE );
		return new FlyoutPaletteComposite.FlyoutPreferences()
		{
			@Override
			public int getDockLocation() {
				// getInt returns the stored value, or the default registered above when none is
				// stored.
				return getPreferenceStore().getInt(PALETTE_DOCK_LOCATION);
			}
			@Override
			public int getPaletteState() {
				return getPreferenceStore().getInt(PALETTE_STATE);
			}
			@Override
			public int getPaletteWidth() {
				return getPreferenceStore().getInt(PALETTE_SIZE);
			}
			@Override
			public void setDockLocation(int location) {
				// Setters write straight to the store, so changes made in the flyout become the
				// values read next time.
				getPreferenceStore().setValue(PALETTE_DOCK_LOCATION, location);
			}
			@Override
			public void setPaletteState(int state) {
				getPreferenceStore().setValue(PALETTE_STATE, state);
			}
			@Override
			public void setPaletteWidth(int width) {
				getPreferenceStore().setValue(PALETTE_SIZE, width);
			}
		};
	}
	private static PaletteContainer createToolsDrawer(PaletteRoot palette) 
	{
		PaletteGroup toolGroup = new PaletteGroup("Tools");
		ToolEntry tool = new SelectionToolEntry();
		toolGroup.add(tool);
		// The selection tool is the default entry, the one active when no other tool is chosen.
		palette.setDefaultEntry(tool);
		toolGroup.add(new MarqueeToolEntry());
		return toolGroup;
	}
	private static PaletteContainer createLittleJILDrawer()
	{
		PaletteGroup ljGroup = new PaletteGroup("Little-JIL");
		
		//Steps
		ljGroup.add(new CreationToolEntry("Sequential","A sequential step posts each sub-step in order following a counter-clockwise direction.",new CreationFactory()
		{
			public Object getObjectType() {return StepDeclaration.StepKind.SEQUENTIAL;}
			public Object getNewObject() {return null;}
		},ImageManager.getImageRegistry().getDescriptor("SEQUENTIAL_BADGE"),null));
		ljGroup.add(new CreationToolEntry("Parallel","A parallel step posts all its sub-steps concurrently.",new CreationFactory()
		{
			public Object getNewObject() {return null;}
			public Object getObjectType() {return StepDeclaration.StepKind.PARALLEL;}
		},ImageManager.getImageRegistry().getDescriptor("PARALLEL_BADGE"),null));
		ljGroup.add(new CreationToolEntry("Choice","A choice step allows agents to select one of the sub-steps to perform.",new CreationFactory()
		{
			public Object getNewObject() {return null;}
			public Object getObjectType() {return StepDeclaration.StepKind.CHOICE;}
		},ImageManager.getImageRegistry().getDescriptor("CHOICE_BADGE"),null));
		ljGroup.add(new CreationToolEntry("Try","A try step allows agents to try alternative sub-steps left to right until one succeeds.",new CreationFactory()
		{
			public Object getNewObject() {return null;}
			public Object getObjectType() {return StepDeclaration.StepKind.TRY;}
		},ImageManager.getImageRegistry().getDescriptor("TRY_BADGE"),null));
		ljGroup.add(new CreationToolEntry("Leaf","A step that has no substeps",new CreationFactory()
		{
			public Object getNewObject() {return null;}
			public Object getObjectType() {return StepDeclaration.StepKind.LEAF;}
		},ImageManager.getImageRegistry().getDescriptor("LEAF_BADGE"),null));
		// Unlike the step kinds, Reference uses the StepReference class as its object type.
		ljGroup.add(new CreationToolEntry("Reference","A reference to a step defined elsewhere.",new CreationFactory()
		{
			public Object getNewObject() {return null;}
			public Object getObjectType() {return StepReference.class;}
		},ImageManager.getImageRegistry().getDescriptor("REF_ICON"),null));
		ljGroup.add(new PaletteSeparator());//Separate steps from connectors
		//Connectors
		ConnectionCreationToolEntry substepConn = new ConnectionCreationToolEntry("Substep Connector", "Create a Substep Connector",new CreationFactory()
		{
			public Object getObjectType() {return SubstepConnector.class;}
			public Object getNewObject() {return null;}
		}, ImageManager.getImageRegistry().getDescriptor("SUBSTEP_CONNECTOR"),null);
		ljGroup.add(substepConn);
		ConnectionCreationToolEntry reactionConn = new ConnectionCreationToolEntry("Reaction Connector", "Create a Reaction Connector",new CreationFactory()
		{
			public Object getObjectType() {return ReactionConnector.class;}
			public Object getNewObject() {return null;}
		}, ImageManager.getImageRegistry().getDescriptor("REACTION_CONNECTOR"),null);
		ljGroup.add(reactionConn);
		ConnectionCreationToolEntry exceptionConn = new ConnectionCreationToolEntry("Handler Connector", "Create a Handler Connector",new CreationFactory()
		{
			public Object getObjectType() {return HandlerConnector.class;}
			public Object getNewObject() {return null;}
		}, ImageManager.getImageRegistry().getDescriptor("HANDLER_CONNECTOR"),null);
		ljGroup.add( exceptionConn);
		//Simple Handler
		SimpleHandlerCreationToolEntry simpHand = new SimpleHandlerCreationToolEntry("Simple Handler", "Create a Simple Handler",new CreationFactory()
				{
					@Override
					public Object getObjectType() {
						return SimpleHandlerConnector.class;
					}
		
					@Override
					public Object getNewObject() {
						return FactoryFactory.createSpatialFactory().createNewSimpleHandlerConnector(
								FactoryFactory.createStructureFactory().createNewHandlerConnector());
					}}, ImageManager.getImageRegistry().getDescriptor("SIMPLE_HANDLER"),null);
		ljGroup.add(simpHand);
		// Separator keeps the connector and handler tools apart from the post-it entry.
		ljGroup.add(new PaletteSeparator());
		//Post it
		ljGroup.add(new CreationToolEntry("Post-It","Create a floating textbox",new CreationFactory()
		{
			public Object getObjectType() {return PostIt.class;}
			public Object getNewObject() {return null;}
		},ImageManager.getImageRegistry().getDescriptor("POST_IT_ICON"),null));
		return ljGroup;
	}
}
