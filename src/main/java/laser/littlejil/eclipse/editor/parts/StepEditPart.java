/*
 * Shows one Little-JIL step, either a declaration or a reference, as a StepFigure in a GEF diagram
 * and keeps that figure matched to the model. activate registers this part as a change listener on
 * the step's structural node and its spatial node, and registers a second listener on the
 * enclosing module; deactivate removes the same three registrations. changed() then updates
 * badges, name, kind, location and imported or exported marks, and refreshes visuals and
 * connections. Most model reads happen while ModelManager's read lock is held, and the installed
 * edit policies turn connection, delete, direct-edit and simple-handler requests into commands.
 * Elision of substeps, reactions and handlers lives in an ElidedStateAnnotation that is read and
 * written through LJUtils, and connection lists and orderings skip children that are elided or not
 * visible.
 */
package laser.littlejil.eclipse.editor.parts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.annotations.ElidedStateAnnotation;
import laser.littlejil.eclipse.editor.DiagramRepairer;
import laser.littlejil.eclipse.editor.EditorUtilities;
import laser.littlejil.eclipse.editor.SpatialStructuralConsistencyChecker;
import laser.littlejil.eclipse.editor.StepRelativeOrdering;
import laser.littlejil.eclipse.editor.commands.ConnectorCreateCommand;
import laser.littlejil.eclipse.editor.commands.ReferenceChangeTargetCommand;
import laser.littlejil.eclipse.editor.commands.SimpleHandlerCreateCommand;
import laser.littlejil.eclipse.editor.commands.StepDeleteCommand;
import laser.littlejil.eclipse.editor.commands.StepRenameCommand;
import laser.littlejil.eclipse.editor.ctools.EditorRequestConstants;
import laser.littlejil.eclipse.editor.ctools.SimpleHandlerCreateRequest;
import laser.littlejil.eclipse.extensions.critics.CriticManager;
import laser.littlejil.eclipse.extensions.critics.FeedbackList;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.visualelements.StepFigure;
import laser.lj.ast.ASTNodeAdapterFactory;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.observer.ChangeListener;
import laser.lj.ast.observer.ChangeManager;
import laser.lj.ast.observer.LJEvent;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.spatial.Locatable;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.spatial.StepReference;
import laser.lj.ast.structure.ChangeEvent;
import laser.lj.ast.structure.CollectionChangeEvent;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.SubstepConnector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYAnchor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * ChangeManager delivers model events to changed() through ChangeListener, and GEF asks
 * NodeEditPart for the anchors at which connector lines meet this figure.
 */
public class StepEditPart extends AbstractGraphicalEditPart 
                                    implements ChangeListener,NodeEditPart, IAdaptable{


	/**
	 * This edit part is for both steps and step references.
	 */
    Step step=null;
    
    XYAnchor substepAnchor = null;
   
    /**
     * The manager used for direct editing in this edit part.
     * @see StepDirectEditManager
     */
    StepDirectEditManager manager;
    
    /**
     * Elides the substeps, reactions or handlers of a step declaration whose
     * layout is not consistent with the structure.
     */
    Runnable consistencyCheck = new Runnable(){

		// Posts the check to the display thread with asyncExec, so it runs after the caller
		// returns. When it is started from the constructor, the edit part is therefore fully built
		// before any elision changes happen.
		public void run() {
			Display.getDefault().asyncExec(new Runnable(){

				public void run() {
					// Only declarations have substeps, reactions or handlers to check, so a
					// reference is skipped here.
					if(step instanceof StepDeclaration){
						StepDeclaration sd = (StepDeclaration)step;
						SpatialStructuralConsistencyChecker check = new SpatialStructuralConsistencyChecker();
						// Each check can only switch elision on and never switches it off. Because
						// the elided argument is true, the setter skips its consistency dialog and
						// just stores the flag.
						if(!check.substepLayoutValid(sd)){
							setSubstepsElided(true);
						}
						if(!check.reactionLayoutValid(sd)){
							setReactionsElided(true);
						}
						if(!check.handlerLayoutValid(sd)){
							setHandlersElided(true);
						}
					}
				}
				
			});
		}
    	
    };
    
    /**
     * The step is kept both as the GEF model and in the step field, which the rest of the class
     * reads directly. A declaration gets an initial consistency check, which is queued on the
     * display thread.
     */
    public StepEditPart(Step s){
        setModel(s);
        this.step = s;
        if(this.step instanceof StepDeclaration)
        	consistencyCheck.run();
    }
    
    @Override
    public void addNotify() {
        super.addNotify();
    }
    
    @Override
    public void removeNotify() {
        super.removeNotify();
    }
    
    /**
     * Builds the figure from the model while the read lock is held. The constructor flag marks
     * reference figures, and only declarations get a kind, badges, highlights, elision marks and
     * an exported mark.
     */
    protected IFigure createFigure() {
        StepFigure stepfig=new StepFigure(step instanceof StepReference);
        ModelManager.getLock().readLock().lock();
        stepfig.setCenter(new Point(step.getLocation().getX(),step.getLocation().getY()));
        if(step instanceof StepDeclaration){
            StepDeclaration step=(StepDeclaration) this.step;
            stepfig.setStepKind(step.getStructuralStepDeclaration().getStepKind());
            stepfig.setName(step.getStructuralStepDeclaration().getStepName());

            // Each badge reflects whether its collection is non-empty. For example, a declaration
            // with no handlers has its handler badge hidden, and one with a single reaction has
            // its reaction badge filled.
            stepfig.setInterfaceBadgeFilled(!step.getStructuralStepDeclaration().getDeclarations().isEmpty());
            stepfig.setHandlerBadgeVisible(!step.getStructuralStepDeclaration().getHandlers().isEmpty());
            stepfig.setReactionBadgeFilled(!step.getStructuralStepDeclaration().getReactions().isEmpty());

            stepfig.setPreRequisiteHighlighted(step.getStructuralStepDeclaration().getPrerequisite()!=null);
            stepfig.setPostRequisiteHighlighted(step.getStructuralStepDeclaration().getPostrequisite()!=null);
            
            // The elision marks come from the step's ElidedStateAnnotation, which the consistency
            // check may already have changed.
            stepfig.setSubstepsElided(isSubstepsElided());
            stepfig.setReactionsElided(isReactionsElided());
            stepfig.setHandlersElided(isHandlersElided());
            
            stepfig.setExported(isExported());
        }else if(this.step instanceof StepReference){
        	// A reference shows the name of the step it targets rather than a name of its own.
        	stepfig.setName(((StepReference)this.step).getStructuralStepReference().getTargetStepName());
        	stepfig.setImported(isImported());
        }
        ModelManager.getLock().readLock().unlock();
        return stepfig;
    }

	/**
	 * True only for a declaration whose step name appears among the exported process fragments of
	 * its module. The match is by name, so another step with the same name also counts as
	 * exported.
	 */
	private boolean isExported() {
		if(step instanceof StepDeclaration){
			return LJUtils.getModule(step).getExportedProcessFragments().
				contains(((StepDeclaration)step).getStructuralStepDeclaration().getStepName());
		}else{
			return false;
		}
	}
	
	/**
	 * True only for a reference whose target step name is listed among the module's imported step
	 * names. A declaration always gets false.
	 */
	private boolean isImported(){
		if(step instanceof StepReference){
			return LJUtils.getModule(step).getImportedStepNames().
				contains(((StepReference)step).getStructuralStepReference().getTargetStepName());
		}else{
			return false;
		}
	}

    /**
     * Installs the four policies that decide which commands this part offers. Each policy returns
     * null for a request it cannot handle, and GEF treats null as "not executable".
     */
    protected void createEditPolicies() {
        //this policy is used to handle the connection creation process.
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new GraphicalNodeEditPolicy(){
        	@Override
        	protected Command getConnectionCompleteCommand(
        			CreateConnectionRequest request) {
        		// The start command is the one placed on the request by getConnectionCreateCommand
        		// when the drag began on the source part. Here the target edit part is cast to
        		// StepEditPart, so only steps can end a connection.
        		ConnectorCreateCommand command = (ConnectorCreateCommand) request.getStartCommand();
        		Step l = ((StepEditPart)request.getTargetEditPart()).getModel();
        		// A target that is not locatable is not set on the command. The command is still
        		// returned, but without a target.
        		if(EditorUtilities.isLocatableStep(l)){
        			command.setTarget(l);
        		}
        		return command;
        	}
        	@Override
            protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
        		// References have no children, so they can never be the source of a connector.
        		if(step instanceof StepReference) return null;
                ConnectorCreateCommand command = null;
                if(EditorUtilities.isLocatableStep(step)){
                	// The creation tool supplies the connector class as the new object type. The
                	// command also receives the current substep ordering, which holds only the
                	// substeps that are not elided.
                	command = new ConnectorCreateCommand((StepDeclaration)step, (Class)(request.getNewObjectType()));
                	command.setOrdering(getSubstepOrdering());
                    request.setStartCommand(command);
                }
                return command;
            }

            @Override
            protected Command getReconnectTargetCommand(ReconnectRequest request) {
               // Returning null for both reconnect kinds means the ends of an existing connector
               // cannot be dragged onto another step.
               return null;
            }

            @Override
            protected Command getReconnectSourceCommand(ReconnectRequest request) {
                return null;
            }

			@Override
			protected IFigure getFeedbackLayer() {
				// Drag feedback for new connections is drawn on the feedback layer.
				return getLayer(LayerConstants.FEEDBACK_LAYER);
			}

            
        });
        
        //This policy is used to handle deletion of a figure in this editpart's layer.
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy(){
            @Override
            protected Command createDeleteCommand(GroupRequest deleteRequest) {
                // Deleting a step model produces a StepDeleteCommand. Any other model falls back
                // to the default delete behavior of ComponentEditPolicy.
                Object child  = getHost().getModel();
                if(child instanceof Step){
                    return new StepDeleteCommand((Step)child);
                }else
                    return super.createDeleteCommand(deleteRequest);
            }
        });
        
        //this policy is used to handle in-place label editing of this edit part
        installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new DirectEditPolicy(){

            @Override
            protected void showCurrentEditValue(DirectEditRequest request) {
                // Copies the text typed in the cell editor into the figure as the user types,
                // before any command runs. revertOldEditValue undoes this if the edit is
                // cancelled.
                String value=(String)request.getCellEditor().getValue();
                ((StepFigure)getHostFigure()).setName(value);
            }

            @Override
            protected Command getDirectEditCommand(DirectEditRequest request) {
                Command command = null;
                // A declaration edit renames the step through its mutable structural declaration.
                // A reference edit instead retargets the reference to the typed step name.
                if(getModel() instanceof StepDeclaration){
                    String newText=(String)request.getCellEditor().getValue();
                    StepEditPart part=(StepEditPart)getHost();
                    command=new StepRenameCommand((laser.lj.ast.structure.mutable.StepDeclaration)((StepDeclaration)part.getModel()).getStructuralStepDeclaration(),newText);
                }else if(getModel() instanceof StepReference){
					String newText=(String)request.getCellEditor().getValue();
					command=new ReferenceChangeTargetCommand(((StepReference)step).getStructuralStepReference(), newText);
                }
                return command;
            }

			@Override
			protected void revertOldEditValue(DirectEditRequest request) {
				// Restores the figure's label from the model, so a cancelled edit leaves no trace
				// of the typed text.
				if(step instanceof StepReference){
				  ((StepFigure)getFigure()).setName(((StepReference)step).getStructuralStepReference().getTargetStepName());
				}
				if(step instanceof StepDeclaration){
					((StepFigure)getFigure()).setName(((StepDeclaration)step).getStructuralStepDeclaration().getStepName());
				}
				super.revertOldEditValue(request);
			}
        });
        
        //This policy turns requests to create a simple handler on this step into
        //the command that creates it.
        installEditPolicy("SimpleHandlerPolicy", new AbstractEditPolicy(){

            // Claims the custom simple-handler request type so that GEF routes that request to
            // this policy.
            @Override
            public boolean understandsRequest(Request req) {
                if(req.getType().equals(EditorRequestConstants.REQ_CREATE_SIMPLE_HANDLER))
                    return true;
                return super.understandsRequest(req);
            }

            @Override
            public Command getCommand(Request request) {
                if(request.getType().equals(EditorRequestConstants.REQ_CREATE_SIMPLE_HANDLER)){
                    SimpleHandlerCreateCommand cmd=null;
                    try{
                        // The location is copied so the request's own point is not changed. The
                        // copy is translated relative to the diagram figure and then to absolute
                        // coordinates on the root figure before the command is built.
                        Point p=((SimpleHandlerCreateRequest)request).getLocation().getCopy();
                        ((DiagramEditPart)getParent()).getFigure().translateToRelative(p);
                        ((ScalableFreeformRootEditPart)getRoot()).getFigure().translateToAbsolute(p);
                        cmd=new SimpleHandlerCreateCommand(((StepDeclaration)getModel()).getStructuralStepDeclaration(),p,
                                (Diagram)getParent().getModel());
                    }catch(RuntimeException e){
                        e.printStackTrace();
                    }
                    return cmd;
                }
                return super.getCommand(request);
            }
            
        });
    }

    @Override
	public void setModel(Object model) {
		super.setModel(model);
	}

	@Override
	public Step getModel() {
		// Narrows the model type so callers get a Step without casting.
		return (Step)super.getModel();
	}

	/**
     * Subscribes the step to the properties of interest.
     */
	@Override
	public void activate() {
	    // Three registrations are made while the read lock is held: the structural node wrapped
	    // from the step, the spatial step itself, and the enclosing module. The module listener
	    // updates only the exported and imported marks.
	    ModelManager.getLock().readLock().lock();
	    ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
	    try {
            ChangeManager.getChangeManager().addChangeListener(
                    facfac.wrapAsStructureNode(step), this, true);
        } catch (NoSuchAdapterForNodeException e1) {
            // If the structural wrapper cannot be made, the user is shown an error. Registration
            // still continues for the spatial node and the module.
            MessageDialog.openError(null, "Error", "Unable to attach to the structural node for a step. Please save and restart NOW!");
        }
		ChangeManager.getChangeManager().addChangeListener(step, this, true);
		// The module is looked up once here and kept in a field. deactivate uses that field
		// instead of looking the module up again.
		listenedModule = LJUtils.getModule(LJUtils.getSpatialNodeForSelection(step));
		ChangeManager.getChangeManager().addChangeListener(listenedModule, moduleListener = new ChangeListener(){

			public void changed(LJEvent event) {
				if(event instanceof ChangeEvent){
					ChangeEvent cevt = (ChangeEvent)event;
					// Property names are matched as exact strings, so only changes to the export
					// or import lists of the module update the figure.
					if(cevt.getPropertyName().equals("exportedProcessFragments")){
						((StepFigure)getFigure()).setExported(isExported());
					}
					if(cevt.getPropertyName().equals("importedStepNames")){
	                    ((StepFigure) getFigure()).setImported(isImported());
					}
				}
			}
			
		});
        ModelManager.getLock().readLock().unlock();
	    // The superclass is activated only after all listeners are in place.
	    super.activate();
	}

	/**
	 * Module and listener that activate attached, kept so that deactivate removes that listener
	 * from that module even once the step has left the diagram.
	 */
	private laser.lj.ast.structure.Module listenedModule;
	private ChangeListener moduleListener;

	/**
	 * Unsubscribes from the model.
	 */
    @Override
    public void deactivate() {
        // Removes the same structural, spatial and module listeners that activate() added, under
        // the read lock.
        ModelManager.getLock().readLock().lock();
        ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
        try {
            ChangeManager.getChangeManager().removeChangeListener(
                    facfac.wrapAsStructureNode(step), this);
        } catch (NoSuchAdapterForNodeException e) {
            MessageDialog.openError(null, "Error", "Unable to attach to the structural node for a step. Please save and restart NOW!");
        }
        ChangeManager.getChangeManager().removeChangeListener(step, this);
        // Uses the module and listener saved by activate, so this removal is paired with the
        // earlier registration.
        ChangeManager.getChangeManager().removeChangeListener(listenedModule, moduleListener);
        ModelManager.getLock().readLock().unlock();
        super.deactivate();
    }
    
    /**
	 * updates the connection endpoints and stuff.
	 */
    public void changed(LJEvent event) {
        // All figure updates and connection refreshes in this handler run under the read lock,
        // which is let go however the handler ends.
        ModelManager.getLock().readLock().lock();
        try {
        // For declarations, collection changes are handled first. Prerequisite and postrequisite
        // highlights, name and kind are then re-read on every event, whatever property changed.
        if(step instanceof StepDeclaration){
            StepDeclaration step=(StepDeclaration)this.step;
            if(event instanceof CollectionChangeEvent){
            	CollectionChangeEvent ccevt=(CollectionChangeEvent)event;
            	if(ccevt.getPropertyName().equals("handlers")){
            		((StepFigure)getFigure()).setHandlerBadgeVisible(!step.getStructuralStepDeclaration().getHandlers().isEmpty());
            		// Changes to handlers, reactions or substeps register the consistency check as
            		// a post-operation callback with ModelManager. Declaration changes do not
            		// register it, because they add no connectors.
            		ModelManager.addPostOpCallback(consistencyCheck);
            	}
            	if(ccevt.getPropertyName().equals("declarations")){
            		((StepFigure)getFigure()).setInterfaceBadgeFilled(!step.getStructuralStepDeclaration().getDeclarations().isEmpty());
            	}
            	if(ccevt.getPropertyName().equals("reactions")){
            		((StepFigure)getFigure()).setReactionBadgeFilled(!step.getStructuralStepDeclaration().getReactions().isEmpty());
            		ModelManager.addPostOpCallback(consistencyCheck);
            	}
            	if(ccevt.getPropertyName().equals("substeps")){
            		ModelManager.addPostOpCallback(consistencyCheck);
            	}
            	
            	// Elision marks are re-read only when the annotation collection changed and the
            	// event target is an ElidedStateAnnotation.
            	if(ccevt.getPropertyName().equals("annotations") && ccevt.getTarget() instanceof ElidedStateAnnotation){
            		((StepFigure)getFigure()).setSubstepsElided(isSubstepsElided());
            		((StepFigure)getFigure()).setReactionsElided(isReactionsElided());
            		((StepFigure)getFigure()).setHandlersElided(isHandlersElided());
            	}
            }
            
            ((StepFigure)getFigure()).setPreRequisiteHighlighted(step.getStructuralStepDeclaration().getPrerequisite()!=null);
            ((StepFigure)getFigure()).setPostRequisiteHighlighted(step.getStructuralStepDeclaration().getPostrequisite()!=null);
            ((StepFigure)getFigure()).setName(step.getStructuralStepDeclaration().getStepName());
            ((StepFigure)getFigure()).setStepKind(step.getStructuralStepDeclaration().getStepKind());
        }
        
        // Property changes that apply to both declarations and references are handled here.
        if(event instanceof ChangeEvent){
            ChangeEvent evt =(ChangeEvent)event;
            
            if(evt.getPropertyName().equals("location")){
                ((StepFigure)getFigure()).setCenter(new Point(
                        step.getLocation().getX(),
                        step.getLocation().getY()));
            }
            
            // Any event whose source is a structural StepReference re-reads the imported mark.
            if(evt.getSource() instanceof laser.lj.ast.structure.StepReference){
                ((StepFigure) getFigure()).setImported(isImported());
            }
            
            // The name is updated only when the event comes from this part's own structure node
            // and the property is targetStepName.
            if(LJUtils.getStructureNodeForSelection(getModel()).equals(evt.getSource()) && evt.getPropertyName().equals("targetStepName")){
                ((StepFigure)getFigure()).setName(((StepReference)step).getStructuralStepReference().getTargetStepName());
            }
        }
        // Refreshing visuals runs the critics again. Refreshing both connection lists adds or
        // removes connector edit parts to match the model lists after the change.
        refreshVisuals();
        refreshSourceConnections();
        refreshTargetConnections();
        } finally {
            ModelManager.getLock().readLock().unlock();
        }
    }
    
    @Override
    protected void refreshVisuals() {
    	// After the default refresh, the step is wrapped as a structural node and passed to
    	// CriticManager. The result's severity sets the highlight and its messages become the
    	// figure's feedback.
    	super.refreshVisuals();
    	try{
    		laser.lj.ast.structure.Step structure = 
    			(laser.lj.ast.structure.Step)FactoryFactory.createASTNodeAdapterFactory().wrapAsStructureNode(
    					step);
    		FeedbackList feedback;
    		// Any structural step that is not a declaration is cast to StepReference.
    		if(structure instanceof laser.lj.ast.structure.StepDeclaration){
    			feedback = CriticManager.getInstance().critique(
					((laser.lj.ast.structure.StepDeclaration)structure));
    		}else{
    			feedback = CriticManager.getInstance().critique(
    					((laser.lj.ast.structure.StepReference)structure));
    		}
    		((StepFigure)getFigure()).setHighlight(feedback.getSeverity());
    		((StepFigure)getFigure()).setFeedback(feedback.getMessages());
    	}catch(NoSuchAdapterForNodeException e){
    		// An adapter failure is rethrown unchecked, so a refresh never ends with stale
    		// feedback left silently in place.
    		throw new RuntimeException(e);
    	}
    }
    
	@SuppressWarnings("static-access")
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
	    // Picks the source anchor from the connector type. Substep lines leave from the sequencing
	    // anchor, handler lines from the handler anchor and reaction lines from the reaction
	    // anchor, and anything else uses a chopbox anchor on the figure's bounds.
	    if(connection instanceof ConnectorEditPart){
	    	ConnectorEditPart part = (ConnectorEditPart)connection;
	    	if(part.getConnector() instanceof SubstepConnector)
	    		return ((StepFigure)getFigure()).getSequencingAnchor();
	    	if(part.getConnector() instanceof HandlerConnector)
	    		return ((StepFigure)getFigure()).getHandlerAnchor();
	    	if(part.getConnector() instanceof ReactionConnector)
	    		return ((StepFigure)getFigure()).getReactionAnchor();
	    }
	    return new ChopboxAnchor(getFigure());
	}

	@SuppressWarnings("static-access")
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
	        // Incoming lines always end at the parent anchor, whatever kind of connector they are.
	        return ((StepFigure)getFigure()).getParentAnchor();
	}

	@SuppressWarnings("static-access")
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
	    // While a connection is being created, the anchor is chosen from the requested mutable
	    // connector class. Substep and handler classes get their own anchors, and any other type
	    // or request gets a chopbox anchor.
	    if(request instanceof CreateConnectionRequest){
	        if(((CreateConnectionRequest)request).getNewObjectType().equals(laser.lj.ast.structure.mutable.SubstepConnector.class))
	            return ((StepFigure)getFigure()).getSequencingAnchor();
	        else if(((CreateConnectionRequest)request).getNewObjectType().equals(laser.lj.ast.structure.mutable.HandlerConnector.class))
	            return ((StepFigure)getFigure()).getHandlerAnchor();
	    }
		return new ChopboxAnchor(getFigure());
	}

	@SuppressWarnings("static-access")
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        // Creation feedback ends at the parent anchor, just like finished connections do.
        return ((StepFigure)getFigure()).getParentAnchor();
	}

	/**
	 * Returns the list of connectors which emanate from this part: the
	 * substeps, the handlers that have a target and the reactions. Connectors
	 * whose target is not visible are left out.
	 */
    @SuppressWarnings("unchecked")
	@Override
    protected List getModelSourceConnections() {
        // References return an empty list right away, without taking the lock, because they own no
        // connectors.
        if(this.step instanceof StepReference) return new ArrayList<Connector>(0);
        ModelManager.getLock().readLock().lock();
        StepDeclaration step=(StepDeclaration) this.step;
        ArrayList<Connector> conns=new ArrayList<Connector>();
        // The list is filled in a fixed order: substeps, then handlers that have a target, then
        // reactions. Handlers without a target have no far end to draw to.
        conns.addAll(step.getStructuralStepDeclaration().getSubsteps());
        for(HandlerConnector conn : step.getStructuralStepDeclaration().getHandlers()){
        	if(conn.getTarget()!=null) conns.add(conn);
        }
        conns.addAll(step.getStructuralStepDeclaration().getReactions());
        ASTNodeAdapterFactory facfac = FactoryFactory.createASTNodeAdapterFactory();
        
        ElideOMatic elideomatic = new ElideOMatic();
        
        // A second pass removes connectors whose target is not visible, as judged by ElideOMatic
        // on the target's spatial node in this step's diagram. A connector is also removed when
        // that spatial node cannot be found, while a connector with a null target stays. For
        // example, with three substeps of which one is hidden, two substep connectors remain.
        for(Iterator<Connector> itr=conns.iterator();itr.hasNext();){
        	try{
        		Connector conn=itr.next();
        		laser.lj.ast.structure.Step target=conn.getTarget();
        		// The target is wrapped into the diagram that encloses this step, so visibility is
        		// judged within the same diagram.
        		if(target!=null)
        			if(!elideomatic.isLocatableVisible(
        							(Locatable)facfac.wrapAsSpatialNode(
        							target,getModel().getEnclosingDiagram())))
        			itr.remove();
        	}catch(NoSuchAdapterForNodeException e){
        		itr.remove();
        	}
        }
        ModelManager.getLock().readLock().unlock();
        return conns;
    }

    /**
     * Returns a list of connectors which terminate at this part.
     */
    @SuppressWarnings("unchecked")
	@Override
    protected List getModelTargetConnections() {
        // At most one connector ends here: the enclosing connector of the structural node. A step
        // with no enclosing connector gets an empty list.
        ModelManager.getLock().readLock().lock();
        List l=new ArrayList();
        if(step instanceof StepDeclaration){
        	StepDeclaration step=(StepDeclaration)this.step;
        	if(step.getStructuralStepDeclaration().getEnclosingConnector()!=null)
        		l.add(step.getStructuralStepDeclaration().getEnclosingConnector());
        }else if(step instanceof StepReference){
        	StepReference step = (StepReference)this.step;
        	if(step.getStructuralStepReference().getEnclosingConnector()!=null)
        		l.add(step.getStructuralStepReference().getEnclosingConnector());
        }
        ModelManager.getLock().readLock().unlock();
        return l;
    }
    
    /**
	 * Handles direct edit and open requests. Opening a step declaration on one
	 * of its badges toggles the elision of the matching children; opening it
	 * anywhere else, or opening a reference, starts a direct edit.
	 */
	@Override
	public void performRequest(Request req) {
	    // The direct-edit manager is created on first use and then reused for later edits.
	    if(req.getType()==REQ_DIRECT_EDIT){
            if(manager==null)
                manager=new StepDirectEditManager(this,
                        new StepCellEditorLocator((StepFigure)getFigure()));
            manager.show();
            return;
        }else if(req.getType()==REQ_OPEN){
            // Opening a reference always starts a name edit, since a reference has no badges to
            // toggle.
            if(!(step instanceof StepDeclaration)){
                if(manager==null)
                    manager=new StepDirectEditManager(this,
                            new StepCellEditorLocator((StepFigure)getFigure()));
                manager.show();
                return;
            }
            // Badge bounds are copied so that translating them leaves the figure's own rectangles
            // unchanged. They are converted to absolute coordinates to match the request location.
            SelectionRequest request = (SelectionRequest)req;
            StepFigure stepfig = (StepFigure)getFigure();
            Rectangle seqbox = stepfig.getSeqBadgeBounds().getCopy();
            Rectangle reactbox = stepfig.getReactionBadgeBounds().getCopy();
            Rectangle handlerbox = stepfig.getHandlerBadgeBounds().getCopy();
            
            stepfig.translateToAbsolute(seqbox);
            stepfig.translateToAbsolute(reactbox);
            stepfig.translateToAbsolute(handlerbox);
            
            // The badges are tested in order: sequencing, then reaction, then handler, and the
            // first hit wins. For example, a double-click inside the sequencing badge of a step
            // whose substeps are shown calls setSubstepsElided(true).
            if(seqbox.contains(request.getLocation())){
            	setSubstepsElided(!isSubstepsElided());
            }else if(reactbox.contains(request.getLocation())){
            	setReactionsElided(!isReactionsElided());
            }else if(handlerbox.contains(request.getLocation())){
            	setHandlersElided(!isHandlersElided());
            }else{
            	// A click outside every badge starts a direct edit and returns before the
            	// superclass sees the request.
            	if(manager==null)
            		manager=new StepDirectEditManager(this,
            				new StepCellEditorLocator((StepFigure)getFigure()));
            	manager.show();
            	return;
            }
            
        }
	    // Toggles and all other request types fall through to the default handling.
	    super.performRequest(req);
	}

	public Object getAdapter(Class key) {
		return super.getAdapter(key);
	}
	
	//begin elider crap
	
	
	/**
	 * Returns the ordering of the substeps of this step, or null if this is
	 * not a step declaration.
	 */
	public StepRelativeOrdering getSubstepOrdering(){
	    if(getModel() instanceof StepDeclaration){
	        StepDeclaration spDecl=(StepDeclaration) getModel();
	        laser.lj.ast.structure.StepDeclaration step=((StepDeclaration)this.step).getStructuralStepDeclaration();
	        StepRelativeOrdering ordering=new StepRelativeOrdering(spDecl,
	                StepRelativeOrdering.OrderingConnectionType.SUBSTEPS);
	        if(!isSubstepsElided()) ordering.addAllChildren(step.getSubsteps());
	        return ordering;
	    }
	    return null;
	}
	
	/**
	 * Follows the same pattern for reactions: the reactions are added only when they are not
	 * elided, and null is returned for references.
	 */
	public StepRelativeOrdering getReactionOrdering(){
	    if(getModel() instanceof StepDeclaration){
	        StepDeclaration spDecl=(StepDeclaration) getModel();
	        laser.lj.ast.structure.StepDeclaration step=((StepDeclaration)this.step).getStructuralStepDeclaration();
	        StepRelativeOrdering ordering=new StepRelativeOrdering(spDecl,
	                StepRelativeOrdering.OrderingConnectionType.REACTIONS);
            if(!isReactionsElided()) ordering.addAllChildren(step.getReactions());
	        return ordering;
	    }
	    return null;
	}
	
	/**
	 * Follows the same pattern for handlers: the handlers are added only when they are not elided,
	 * and null is returned for references.
	 */
	public StepRelativeOrdering getHandlerOrdering(){
	    if(getModel() instanceof StepDeclaration){
	        StepDeclaration spDecl=(StepDeclaration) getModel();
	        laser.lj.ast.structure.StepDeclaration step=((StepDeclaration)this.step).getStructuralStepDeclaration();
	        StepRelativeOrdering ordering=new StepRelativeOrdering(spDecl,
	                StepRelativeOrdering.OrderingConnectionType.HANDLERS);
            if(!isHandlersElided()) ordering.addAllChildren(step.getHandlers());
	        return ordering;
	    }
	    return null;
	}
	
	/**
	 * Every query reads the annotation again, so this part caches no elision state.
	 */
	public boolean isSubstepsElided(){
		ElidedStateAnnotation estate=LJUtils.getElidedState(getModel());
		return estate.isSubstepsElided();
	}
	
	public boolean isReactionsElided(){
		ElidedStateAnnotation estate=LJUtils.getElidedState(getModel());
		return estate.isReactionsElided();
	}
	
	public boolean isHandlersElided(){
		ElidedStateAnnotation estate=LJUtils.getElidedState(getModel());
		return estate.isHandlersElided();
	}
	
	/**
	 * Only showing substeps can trigger a check. If their layout is inconsistent, the user is
	 * asked; answering no returns with the flag unchanged, while answering yes repairs the diagram
	 * before the flag is stored. Hiding never asks. The annotation is fetched, changed and written
	 * back with setElidedState.
	 */
	public void setSubstepsElided(boolean elided){
		if( !elided && step instanceof StepDeclaration){
			SpatialStructuralConsistencyChecker check = new SpatialStructuralConsistencyChecker();
			if(!check.substepLayoutValid((StepDeclaration)step)){
				if(!MessageDialog.openQuestion(null, "Inconsistent Diagram Detected", 
						"Your diagram is not consistent. Fix diagram and display children?"))
					return;
				(new DiagramRepairer((StepDeclaration) step)).fix();
			}
		}
		ElidedStateAnnotation estate=LJUtils.getElidedState(getModel());
		estate.setSubstepsElided(elided);
		LJUtils.setElidedState(getModel(), estate);
	}
	
	/**
	 * Follows the same flow for reactions: showing them with an inconsistent layout asks the user
	 * and may repair the diagram, while hiding them just stores the flag.
	 */
	public void setReactionsElided(boolean elided){
		if( !elided && step instanceof StepDeclaration){
			SpatialStructuralConsistencyChecker check = new SpatialStructuralConsistencyChecker();
			if(!check.reactionLayoutValid((StepDeclaration)step)){
				if(!MessageDialog.openQuestion(null, "Inconsistent Diagram Detected", 
						"Your diagram is not consistent. Fix diagram and display children?"))
					return;
				(new DiagramRepairer((StepDeclaration) step)).fix();
			}
		}
		ElidedStateAnnotation estate=LJUtils.getElidedState(getModel());
		estate.setReactionsElided(elided);
		LJUtils.setElidedState(getModel(), estate);
	}
	
	/**
	 * Follows the same flow for handlers: showing them with an inconsistent layout asks the user
	 * and may repair the diagram, while hiding them just stores the flag.
	 */
	public void setHandlersElided(boolean elided){
		if( !elided && step instanceof StepDeclaration){
			SpatialStructuralConsistencyChecker check = new SpatialStructuralConsistencyChecker();
			if(!check.handlerLayoutValid((StepDeclaration)step)){
				if(!MessageDialog.openQuestion(null, "Inconsistent Diagram Detected", 
						"Your diagram is not consistent. Fix diagram and display children?"))
					return;
				(new DiagramRepairer((StepDeclaration) step)).fix();
			}
		}
		ElidedStateAnnotation estate=LJUtils.getElidedState(getModel());
		estate.setHandlersElided(elided);
		LJUtils.setElidedState(getModel(), estate);
	}
	
	@Override
	public DragTracker getDragTracker(Request request) {
		// Each drag request gets a new ProperDragPartsTracker bound to this part.
		return new ProperDragPartsTracker(this);
	}
}
