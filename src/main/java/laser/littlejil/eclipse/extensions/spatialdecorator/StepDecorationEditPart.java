/*
 * Decoration edit part anchored to a step: its anchor point is the location of the step's spatial
 * adapter in the part's diagram. On activation it positions the decoration at once, then listens
 * both to the tagged location (via the base class) and to the spatial step, so moving either
 * repositions it. When the step itself is part of the moved selection, it declines to move, since
 * the step listener already carries it along.
 */
package laser.littlejil.eclipse.extensions.spatialdecorator;

import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.TaggedLocation;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;

public class StepDecorationEditPart extends DecorationEditPart {

	/**
	 * Listens for changes to the location of the associated step and updates the
	 * position of the step decoration accordingly.
	 */
	protected ChangeListener stepListener = new ChangeListener() {
		
		public void changed( LJEvent event )
		{
			if( event instanceof ChangeEvent )
			{
				ChangeEvent evt = (ChangeEvent)event;
				if( evt.getPropertyName().equals( "location" ))
				{
					// Same reposition as the base listener, but driven by the step's location
					// rather than the tagged location's.
					decoration.updatePosition( getAnchorPoint(), getRelPos() );
				}
			}
		}
	};
	
	
	
	public StepDecorationEditPart( ISpatialDecoration decoration, TaggedLocation loc )
	{
		super( decoration, loc );
	}
	
	public void activate()
	{
		super.activate();
		// Positions the decoration immediately, since no location event arrives until something
		// moves.
		decoration.updatePosition(getAnchorPoint(), getRelPos());

		// getSpatialStep needs the model and diagram set beforehand, as
		// DecoratorManager.createPart does before the part is used.
		ChangeManager.getChangeManager().addChangeListener(getSpatialStep(), stepListener);

	}
	
	public void deactivate()
	{
		super.deactivate();

		// A fresh spatial adapter is looked up here; the listener is removed using that adapter as
		// the key.
		ChangeManager.getChangeManager().removeChangeListener( getSpatialStep(), stepListener );
	}
	
	public laser.lj.ast.structure.Step getModel()
	{
		// The cast holds for parts created by DecoratorManager, which only builds this class for
		// Step models.
		return (laser.lj.ast.structure.Step)super.getModel();
	}
	
	/**
	 * Returns the spatial adapter node for the structure node to which the step
	 * decorator is attached.
	 */
	public Step getSpatialStep()
	{
		try
		{
			// Wraps the structure step as its spatial node for this part's diagram.
			return (Step)FactoryFactory.createASTNodeAdapterFactory().wrapAsSpatialNode(getModel(), getDiagram());
		}
		catch( NoSuchAdapterForNodeException e )
		{
			// Null when no adapter exists for the node.
			return null;
		}
	}
	
	@Override
	public boolean shouldMoveWith( List<EditPart> parts )
	{
		// Do not move if the actual step is selected.
		for( EditPart p : parts )
		{
			// Other decoration parts are skipped; only real model selections are compared with the
			// tagged node.
			if( !(p instanceof DecorationEditPart ))
			{
				StructureNode node = LJUtils.getStructureNodeForSelection(p);
				if(node != null && node.equals( getTaggedLocation().getTaggedNode()))
				{
					// The step is being moved, and stepListener will reposition the decoration, so
					// moving it as well would shift it twice.
					return false;
				}
			}
		}
		return true;
	}

	public Point getAnchorPoint()
	{
		// Converts the spatial step's location into draw2d coordinates.
		return LJUtils.ljPtToD2DPt( getSpatialStep().getLocation() );
	}
	
	
}
