package laser.littlejil.eclipse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import laser.littlejil.eclipse.annotations.ElidedStateAnnotation;
import laser.littlejil.eclipse.editor.parts.StepEditPart;
import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.views.bindings.ConnectorPlaceholder;
import laser.lj.ast.ASTNode;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.annotation.Annotator;
import laser.lj.ast.annotation.mutable.MutableAnnotator;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.SimpleHandlerConnector;
import laser.lj.ast.spatial.SpatialNode;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.spatial.StepReference;
import laser.lj.ast.structure.Cardinality;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StructureNode;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Static helpers that map UI selections and spatial (diagram) nodes to their structural
 * counterparts and back, using the AST adapter factory.
 */
public class LJUtils
{
	/**
	 * Converts a selection or a selection provider into an AST node if possible. 
	 * @param selected The thing that was selected/triggered
	 * @return Either an AST node representing what was selected or null
	 */
	public static ASTNode unwrapSelection(Object selected)
	{
		// The unwrapping order matters because each step feeds the next: selection, then tree item
		// data, then edit part model, then placeholder connector. Only the first element of a
		// multi-selection is ever considered.
		if(selected instanceof IStructuredSelection)
			selected = ((IStructuredSelection)selected).getFirstElement();
		if(selected instanceof TreeItem)
			selected = ((TreeItem)selected).getData();
		if(selected instanceof EditPart)
			selected = ((EditPart)selected).getModel();
		if(selected instanceof ConnectorPlaceholder)
			selected = ((ConnectorPlaceholder)selected).connector; 
		if(selected instanceof ASTNode)
			return (ASTNode)selected;
		
		return null;
	}
	
	/**
	 * Attempts to get the structure node for a selection.  
	 * @param selected A selection/selection source
	 * @return A structure node corresponding to the selection, or null
	 */
	public static StructureNode getStructureNodeForSelection(Object selected)
	{
		if(selected instanceof IStructuredSelection)
			selected = ((IStructuredSelection)selected).getFirstElement();
		
		// A structure node that is selected directly is returned before any unwrapping.
		if(selected instanceof StructureNode)
			return (StructureNode)selected;
			
		if(selected instanceof TreeItem)
			selected = ((TreeItem)selected).getData();
		if(selected instanceof EditPart)
			selected = ((EditPart)selected).getModel();
		if(selected instanceof ConnectorPlaceholder)
			selected = ((ConnectorPlaceholder)selected).connector; 
		// Step declarations and references carry their structural form directly, so they skip the
		// adapter factory.
		if(selected instanceof StepDeclaration)
			return ((StepDeclaration)selected).getStructuralStepDeclaration();
		if(selected instanceof StepReference)
			return ((StepReference)selected).getStructuralStepReference();
		// Diagrams are never wrapped. Other spatial nodes go through the factory and yield null
		// when no adapter exists.
		if(selected instanceof SpatialNode && !(selected instanceof Diagram))
		{
			try {
				return FactoryFactory.createASTNodeAdapterFactory().wrapAsStructureNode((ASTNode) selected);
			} catch (NoSuchAdapterForNodeException e) {
				return null;
			}
		}
		// Catches structure nodes that only appear after unwrapping a tree item, edit part or
		// placeholder.
		if(selected instanceof StructureNode)
			return (StructureNode) selected;

		return null;
	}
	
	/**
	 * Checks if the provided object represents some spatial node, and returns that node or null
	 * @param selected An object that may represent a spatial node.
	 * @return A spatial node or null
	 */
	public static SpatialNode getSpatialNodeForSelection(Object selected)
	{
		if(selected instanceof TreeItem)
			selected = ((TreeItem)selected).getData();
		
		if(selected instanceof IStructuredSelection)
			selected = ((IStructuredSelection)selected).getFirstElement();
		if(selected instanceof StepEditPart)
			selected = ((StepEditPart)selected).getModel();
		if(selected instanceof SpatialNode)
			return (SpatialNode)selected;
		// Non-spatial AST nodes are wrapped into their spatial form. Null results when the factory
		// has no adapter for them.
		if(selected instanceof ASTNode)
		{
			try
			{
				return FactoryFactory.createASTNodeAdapterFactory().wrapAsSpatialNode((ASTNode)selected);
			}
			catch (NoSuchAdapterForNodeException e)
			{
			}
		}
		
		return null;
	}
	
	/**
	 * Walks up the AST from the provided node to find the containing Module AST node.
	 * @param node An AST node from the LJ spatial domain
	 * @return The Module AST node containing node, or null if one cannot be found.
	 */
	public static Module getModule(ASTNode node)
	{
		try 
		{
			// A null node, or running off the top of the parent chain, ends in a
			// NullPointerException from getParentNode and gives null. Spatial modules met on the
			// way up are swapped for their structural form so the loop can stop on a structural
			// Module.
			while(!(node instanceof Module))
			{
				try
				{
					node = node.getParentNode();
				}
				catch(NullPointerException e)
				{
					return null;
				}
				if(node instanceof laser.lj.ast.spatial.Module)
					node = FactoryFactory.createASTNodeAdapterFactory().wrapAsStructureNode(node);
			}
			return (Module)node;
		}
		catch (NoSuchAdapterForNodeException e)
		{
		}
		
		return null;
	}
	
	/**
	 * Gets the IProject object containing the provided module
	 * @param mod The module that will be found.
	 * @return The IProject object containing the provided module. 
	 */
	public static IProject getProjectForModule(Module mod)
	{
		// Scans every workspace Little-JIL project. The first project whose modules contain mod
		// wins, and null is returned when none does.
		for(LittleJilProject proj: ModelManager.getManager().getWorkspaceLJProjects())
			if(proj.getModules().contains(mod))
				return proj.getEProject();
		return null;
	}
	
	/**
	 * Gets the LittleJilProject containing the provided module. 
	 * @param mod The module that will be found
	 * @return The LittleJilProject object containing the provided module.
	 */
	public static LittleJilProject getLJProjectForModule(Module mod)
	{
		for(LittleJilProject proj: ModelManager.getManager().getWorkspaceLJProjects())
			if(proj.getModules().contains(mod))
				return proj;
		return null;
	}
	/**
	 * Gets the corresponding connector of a spatial element, swallowing any exception.
	 * @param l A spatial element
	 * @return connector or null
	 */
	public static Connector getEnclosingConnector(Locatable l)
	{
		try 
		{
			// Any exception is turned into null.
			StructureNode structureNode = FactoryFactory.createASTNodeAdapterFactory().wrapAsStructureNode(l);
			// A step yields the connector that leads to it, and a connector yields itself.
			if(structureNode instanceof Step)
				return ((Step)structureNode).getEnclosingConnector();
			else if (structureNode instanceof Connector)
				return (Connector) structureNode;
			else
				return null;
		}
		catch (Exception e)
		{
			return null;
		}

	}
	
	/**
	 * Gets the spatial step that declares the structural step that encloses the provided structural node
	 * @param l An AST spatial node contained within some step declaration
	 * @return The StepDeclaration encapsulating this node
	 */
	public static StepDeclaration getSpatialStepParent(Locatable l)
	{
		Connector conn = getEnclosingConnector(l);
		
		if(conn == null)
			return null;
		
		try 
		{
			// The connector's source is the parent step. It is wrapped in l's own diagram so the
			// result belongs to the same diagram as l.
			return (StepDeclaration)FactoryFactory.createASTNodeAdapterFactory().wrapAsSpatialNode(conn.getSource(),l.getEnclosingDiagram());
		} 
		catch (NoSuchAdapterForNodeException e) 
		{
			return null;
		}
	}
	
	/**
	 * Gets the ElidedState annotation for the corresponding spatial node. If one doesn't exist, the initial state
	 * (no elisions) is returned. If this spatial node does not support elisions, then null is returned.
	 * @param l A spatial node
	 * @return The elided state of this node, or null if this node doesn't support elisions.
	 */
	public static ElidedStateAnnotation getElidedState(Locatable l)
	{
		try 
		{
			Annotator ann = FactoryFactory.createASTNodeAdapterFactory().wrapAsAnnotator(l);
			// The key must match the one in setElidedState.
			ElidedStateAnnotation estate =  (ElidedStateAnnotation)ann.getAnnotations().get("VJElidedState");
			// The default all-false state is not stored on the node. Changes to it persist only
			// through setElidedState.
			if(estate == null)
				estate = new ElidedStateAnnotation(false,false,false);
			return estate;
		}
		catch (NoSuchAdapterForNodeException e)
		{
		}
		
		return null;
	}
	
	/**
	 * Set's the elided state for this spatial node. This doesn't do anything special, i.e. actually elide the relevant figures.
	 * @param l The node whose state will be modified
	 * @param estate The new elided state.
	 */
	public static void setElidedState(Locatable l, ElidedStateAnnotation estate)
	{
		try 
		{
			// Nodes that cannot be annotated silently keep no state.
			MutableAnnotator ann = FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableAnnotator(l);
			ann.putAnnotation("VJElidedState", estate);
		}
		catch (NoSuchAdapterForNodeException e)
		{
		}
	}
	
	/**
	 * Gets a string representing the cardinality.
	 * @param card The cardinality of the source
	 * @return String representing the card; empty string if card is null
	 */
	public static String cardToString(Cardinality card)
	{
		if (card == null)
			return "";
		else
			return card.toString();
	}
	
	/**
	 * Turn a list of structure connectors into a list of the spatial steps that they contain. 
	 * Does not remove duplicates.
	 * @param conns List of Structure Connectors.
	 * @return List of steps contained within the list of connectors. 
	 */
	public static List<laser.lj.ast.spatial.Step> connectorsToSpatialSteps(List<? extends Connector> conns, Diagram diag)
	{
		// Connectors without a target, and targets with no spatial form in diag, are skipped.
		// Connector order is kept.
		ASTNodeAdapterFactory adapterFac = FactoryFactory.createASTNodeAdapterFactory();
		ArrayList<laser.lj.ast.spatial.Step> locatables = new ArrayList<laser.lj.ast.spatial.Step>();
		Step step;
		for(Connector conn: conns)
		{
			try
			{
				step = conn.getTarget();
				if(step!=null)
				{
					locatables.add((laser.lj.ast.spatial.Step) adapterFac.wrapAsSpatialNode(step, diag));
				}
			}
			catch (NoSuchAdapterForNodeException e)
			{
			}
		}
		return locatables;
	}
	
	/**
	 * Same as connectorsToSpatialSteps but stays structural. Null targets are skipped and
	 * duplicates are kept.
	 */
	public static List<Step> connectorsToStructureSteps(List<? extends Connector> conns)
	{
		ArrayList<Step> steps = new ArrayList<Step>();
		for(Connector conn:conns)
		{
			Step step = conn.getTarget();
			if(step != null)
				steps.add(step);
		}
		return steps;
	}
	
	/**
	 * Walk up the tree of parents from a step to get a list of ancestors. 
	 * @param child The step whose ancestors will be returned.
	 * @return A list of all ancestors of child, nearest first.
	 */
	public static List<ASTNode> getAncestors(Step child)
	{
		// The child itself is not included. The walk stops at the first null parent.
		List<ASTNode> list = new ArrayList<ASTNode>();
		ASTNode parent = child.getParentNode();
		while(parent != null)
		{
			list.add(parent);
			parent = parent.getParentNode();
		}
		return list;
	}
	
	/**
	 * Recursively constructs a list of child locatables (step declarations/references and
	 * handler connectors without a target) of this step declaration. 
	 */
	public static List<Locatable> collectSpatialChildren(StepDeclaration decl)
	{
		List<Locatable> children = new ArrayList<Locatable>();
		List<Connector> conns = new ArrayList<Connector>();
		// Children are gathered in the order substeps, reactions, handlers. A connector with a
		// null target is drawn as a SimpleHandlerConnector.
		conns.addAll(decl.getStructuralStepDeclaration().getSubsteps());
		conns.addAll(decl.getStructuralStepDeclaration().getReactions());
		conns.addAll(decl.getStructuralStepDeclaration().getHandlers());
		ASTNodeAdapterFactory adfac = FactoryFactory.createASTNodeAdapterFactory();
		for(Connector c:conns)
		{
			if(c.getTarget() == null)
			{
				try
				{
					SimpleHandlerConnector hc = (SimpleHandlerConnector) adfac.wrapAsSpatialNode(c,decl.getEnclosingDiagram());
					children.add(hc);
				}
				catch (NoSuchAdapterForNodeException e)
				{
				}
			}
			else if(c.getTarget() instanceof laser.lj.ast.structure.StepDeclaration)
			{
				try 
				{
					StepDeclaration sdecl = (StepDeclaration)adfac.wrapAsSpatialNode(c.getTarget(),decl.getEnclosingDiagram());
					children.add(sdecl);
					// Recursing depth-first places each declaration directly before its own
					// descendants.
					children.addAll(collectSpatialChildren(sdecl));
				} 
				catch (NoSuchAdapterForNodeException e) 
				{
				}
			}
			else if(c.getTarget() instanceof laser.lj.ast.structure.StepReference)
			{
				try 
				{
					// References are leaves and are not descended into.
					StepReference ref = (StepReference)adfac.wrapAsSpatialNode(c.getTarget(),decl.getEnclosingDiagram());
					children.add(ref);
				} 
				catch (NoSuchAdapterForNodeException e) 
				{
				}
			}
		}
		return children;
	}
	
	/**
	 * Finds all diagrams which contain the provided step. 
	 * @param s A Little-JIL step
	 * @return List of diagrams containing the provided step. 
	 */
	public static List<Diagram> getStepDiagrams(Step s)
	{
		// A diagram counts as containing s exactly when the adapter can wrap s in that diagram.
		laser.lj.ast.spatial.Module m = (laser.lj.ast.spatial.Module)LJUtils.getSpatialNodeForSelection(LJUtils.getModule(s));
		ASTNodeAdapterFactory adapterFac = FactoryFactory.createASTNodeAdapterFactory();
		if(m != null)
		{
			List<Diagram> diags = new ArrayList<Diagram>();
			for(Diagram d : m.getDiagrams())
			{
				try
				{
					adapterFac.wrapAsSpatialNode(s, d);
					diags.add(d);
				} 
				catch (NoSuchAdapterForNodeException e) 
				{
				}
			}
			return diags;
		}
		// Returns an immutable empty list when the step has no spatial module.
		return Collections.emptyList();
	}
	
	/**
	 * Lists the step declarations of a module: each process fragment, then its descendants through
	 * substeps, reactions, handlers and requisites, parents before children.
	 */
	public static List<laser.lj.ast.structure.StepDeclaration> getStepDeclarations(Module m)
	{
		return collectDeclarations(m.getProcessFragments(), new ArrayList<laser.lj.ast.structure.StepDeclaration>());
	}
	
	private static List<laser.lj.ast.structure.StepDeclaration> collectDeclarations(List<? extends Step> steps, List<laser.lj.ast.structure.StepDeclaration> decls)
	{
		for(Step s : steps)
		{
			if(s instanceof laser.lj.ast.structure.StepDeclaration)
			{
				laser.lj.ast.structure.StepDeclaration decl = (laser.lj.ast.structure.StepDeclaration)s;
				decls.add(decl);
				collectDeclarations(connectorsToStructureSteps(decl.getSubsteps()), decls);
				collectDeclarations(connectorsToStructureSteps(decl.getReactions()), decls);
				collectDeclarations(connectorsToStructureSteps(decl.getHandlers()), decls);
				List<Connector> requisites = new ArrayList<Connector>();
				if(decl.getPrerequisite() != null) requisites.add(decl.getPrerequisite());
				if(decl.getPostrequisite() != null) requisites.add(decl.getPostrequisite());
				collectDeclarations(connectorsToStructureSteps(requisites), decls);
			}
		}
		return decls;
	}
	
	/**
	 * Typing any of these characters opens content proposals in the name dialogs.
	 */
	public static char[] alphaNumChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ01234567890".toCharArray();  
	/**
	 * Stays null if the key string fails to parse.
	 */
	public static KeyStroke ASSIST_KEY = null;
	static {
		try
		{
			ASSIST_KEY = KeyStroke.getInstance("CTRL+SPACE");
		}
		catch (ParseException e)
		{
		}
	}

	/**
	 * Coordinates are copied as is, with no scaling or offset.
	 */
	public static Point ljPtToD2DPt(laser.lj.ast.spatial.Point ljPt) 
	{
		return new Point(ljPt.getX(),ljPt.getY());
	}

	public static laser.lj.ast.spatial.Point d2dPttoLJPt(Point pt) 
	{
		return new laser.lj.ast.spatial.Point(pt.x,pt.y);
	}
}
