/*
 * Loads spatial decorators declared at the extension point once, when the shared instance is first
 * requested, and keeps them keyed by id. contributeToMenu offers a "Show Information" submenu with
 * one action per decorator whose enablement holds for every selected part. Those actions create
 * tagged locations whose tag is "spatialdecoration:" plus the decorator id, and createPart later
 * turns such a tag back into a decoration and its edit part.
 */
package laser.littlejil.eclipse.extensions.spatialdecorator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.TaggedLocation;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Step;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;

public class DecoratorManager
{
	/**
	 * Extension point id queried in loadDecorators.
	 */
	public final static String SPATIAL_DECORATOR_EXT_POINT = "laser.visualjil.spatialdecorator";
	
	public final static String CONNECTOR_BEGIN = "connector-begin";
	public final static String CONNECTOR_END = "connector-end";
	public final static String CONNECTOR_MIDDLE = "connector-middle";
	
	public final static String STEP_CENTER = "step-center";

	/**
	 * One parsed "spatialDecorator" element: its id, factory instance, anchor-location attribute,
	 * optional enablement expression and display name.
	 */
	protected static class Registration
	{
		public String id;
		public SpatialDecoratorFactory factory;
		public String anchorLoc;
		public Expression enablement;
		public String name;
		
		public Registration( String id, SpatialDecoratorFactory factory, String anchorLoc, Expression enablement, String name )
		{
			this.id = id;
			this.factory = factory;
			this.anchorLoc = anchorLoc;
			this.enablement = enablement;
			this.name = name;
		}
	}
	
	/**
	 * Keyed by decorator id; a second element with the same id replaces the first.
	 */
	public HashMap<String,Registration> factories = new HashMap<String,Registration>();
	
	private DecoratorManager()
	{
		loadDecorators();
	}
	
	private void loadDecorators()
	{
		IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint(SPATIAL_DECORATOR_EXT_POINT);
		for( IExtension ext : point.getExtensions() )
		{
			for( IConfigurationElement ele : ext.getConfigurationElements() )
			{
				if( ele.getName().equals( "spatialDecorator" ))
				{
					try
					{
						String id = ele.getAttribute("id");
						// Instantiates the class named in the "factory" attribute; a CoreException
						// here skips this element only.
						SpatialDecoratorFactory fac = (SpatialDecoratorFactory) ele.createExecutableExtension( "factory" );
						String anchorLoc = ele.getAttribute( "anchor-location" );
						Expression enablement = null;
						// If several "enablement" children exist, the last one converted wins;
						// with none, enablement stays null and the decorator is always offered.
						for( IConfigurationElement child : ele.getChildren() )
						{
							if( child.getName().equals("enablement"))
							{
								enablement = ExpressionConverter.getDefault().perform(child);
							}
						}
						String name = ele.getAttribute( "name" );
						factories.put(id, new Registration( id, fac, anchorLoc, enablement, name ));
					}
					catch( InvalidRegistryObjectException e )
					{
						EditorPlugin.handleError( "Unable to instantiate decorator", e );
					}
					catch( CoreException e )
					{
						EditorPlugin.handleError( "Unable to instantiate decorator", e );	
					}
				}
			}
		}
	}
	

	
	
	
	public static DecoratorManager instance = null;
	/**
	 * Lazily creates the instance on first call; later calls return the same manager without
	 * reloading extensions.
	 */
	public static DecoratorManager getManager()
	{
		if( instance == null )
			instance = new DecoratorManager();
		return instance;
	}
	
	public void contributeToMenu(IMenuManager mgr, List<EditPart> selectedParts) {
		if( selectedParts.size() > 0 )
		{
			LinkedList<Registration> contributingRegistrations = new LinkedList<Registration>();
			// Works on a copy so that removing registrations does not alter the factories map.
			contributingRegistrations.addAll( factories.values() );
			
			// Apply the enablement criteria on each object.
			for( EditPart selectedPart : selectedParts )
			{
				ListIterator<Registration> itr = contributingRegistrations.listIterator();
				while( itr.hasNext() )
				{
					Registration reg = itr.next();
					if( reg.enablement != null )
					{
						try
						{
							// Each expression is evaluated with the selected part's structure node
							// as the default variable.
							EvaluationResult res = reg.enablement.evaluate( new EvaluationContext(null, LJUtils.getStructureNodeForSelection( selectedPart ) ));
							// Only FALSE removes a registration; TRUE, NOT_LOADED or an evaluation
							// error leave it offered, and once removed it stays removed for later
							// parts.
							if( res.equals( EvaluationResult.FALSE ))
							{
								itr.remove();
							}
						}
						catch( CoreException e )
						{
							EditorPlugin.handleError( "Unable to evaluate enablement expression", e );
						}
					}
				}
			}
			
			// If there are any registrations left, add options to the submenu.
			if( contributingRegistrations.isEmpty() )
			{
				// No submenu is added when nothing survives filtering.
				return;
			}
			
			MenuManager subMgr = new MenuManager("Show Information");
			mgr.add(subMgr);
			for( Registration r : contributingRegistrations )
			{
				// Every action targets the first selected part and the diagram that is the parent
				// of its spatial node, even when several parts are selected.
				subMgr.add( new ShowHideDecoratorAction( r, LJUtils.getStructureNodeForSelection(selectedParts.get(0)), 
																((Diagram)LJUtils.getSpatialNodeForSelection( selectedParts.get(0)).getParentNode())));
			}
		}
	}
	
	public EditPart createPart( TaggedLocation loc)
	{
		DecorationEditPart part = null;
		// Tags without the prefix yield no part; for a tag "spatialdecoration:foo", remainingtag
		// is "foo".
		if( loc.getTag().startsWith( "spatialdecoration:" ))
		{
			String remainingtag = loc.getTag().substring("spatialdecoration:".length());
			if( factories.containsKey(remainingtag))
			{
				// The decoration is created before the node type is checked, so the factory is
				// called for connector nodes too.
				ISpatialDecoration decoration = factories.get(remainingtag).factory.createDecoration( loc.getTaggedNode() );
				if( loc.getTaggedNode() instanceof Step )
				{
					part = new StepDecorationEditPart( decoration, loc );
					part.setModel( loc.getTaggedNode() );
					part.setDiagram( loc.getEnclosingDiagram() );
				}
				else if( loc.getTaggedNode() instanceof Connector )
				{
					// No edit part is created for connector decorations.
				}
			}
			
		}
		
		
		// Null when the tag lacks the prefix, the id is unregistered, or the tagged node is not a
		// Step.
		return part;
	}
	
	
	
	
}
