package laser.littlejil.eclipse.visualelements;

import java.util.List;

import laser.littlejil.eclipse.extensions.critics.Feedback;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.EllipseAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/** this class represents a step in a little jil program in a diagram.
 *  
 */
public class StepFigure extends Figure implements CenterPositionedElement, StepColors, IDelegatedColorFigure {

	/** the name of the step
	 * 
	 */
	private String name = "No Name Specified";
	
	
	/** an indicator for whether or no we should highlight
	 * the pre-requisite badge
	 */
	private boolean preRequisiteHighlighted = false;
	
	/** an indicator for whether or no we should highlight
	 * the post-requisite badge
	 */
	private boolean postRequisiteHighlighted = false;
	
	/** the location that this step figure should be 
	 * centered around
	 */
	private Point center	= null;
	
	/** the center location of the sequential badge in the badge bar
	 */
	private Point seqBadgeLoc = null;

	/** indicator for whether or not the handler badge should be drawn
	 * in its own color. If not, it is drawn in the badge bar color.
	 */
	private boolean handlerBadgeVisible = false;
	
	
	/** indicator of whether or not the interface badge should be filled
	 * or not
	 */
	private boolean interfaceBadgeFilled = false;
	
	/** indicator of whether or not the reaction badge should be filled
	 */
	private boolean reactionBadgeFilled = false;
	
	/** indicates whether a step is a reference step or not.
	 * default is false
	 */
	private boolean reference = false;
	
	/** indicates whether the substeps of this step should be elided
	 */
	private boolean substepsElided    = false;
	
	
	/** indicates wheterh the reactions of this step should be
	 * elided
	 */
	private boolean reactionsElided	  = false;
	
	/** indicates whether the handlers of this step should be elided or not
	 */
	private boolean handlersElided	  = false;
	
	
	
	/** indicates whether this step has been exported
	 */
	private boolean exported = false;
	
	
	/** indicates whether this step has been imported.
	 */
	private boolean imported = false;
	
	
	
	
	
	/** the color provider for this step
	 * 
	 */
	protected IColorProvider colorprovider = new StandardStepColorProvider();
	
	/** the anchor below the sequential badge that substep
	 * connections attach to.
	 */
	protected ConnectionAnchor seqAnchor = null;
	
	/**
	 * Anchor at the bottom of the badge bar under the reaction badge. It stays null for reference
	 * steps and until the first layout with a parent. After that the same object is moved rather
	 * than replaced.
	 */
	protected ConnectionAnchor reactionAnchor = null;
	
	/**
	 * Anchor at the bottom of the badge bar under the handler badge. Like the reaction anchor, it
	 * is null for reference steps and before the first layout.
	 */
	protected ConnectionAnchor handlerAnchor = null;

	/**
	 * Anchor where the parent's connection ends. For ordinary steps it is an EllipseAnchor on the
	 * top circle; for reference steps it is a point at the top middle of the label.
	 */
	protected ConnectionAnchor parentHandleAnchor = null;

	
	
	
	
	
	/** the label representing the name of
	 * this step on the diagram
	 */
	private Label stepName = new Label(name);
	
	/** the badge we use to show the what kind of step
	 * this is (leaf, sequential, etc.)
	 */
	private CenterPositionedElement seqBadge = null;
	
	/** the top circle shown on the figure where the parent will display
	 * its propagated handles.
	 */
	private Ellipse topCircle;
	
	
	/** the badge bar behind the badges showing the node kind, reactions, and handlers
	 */
	private RectangleFigure badgeBar  = new RectangleFigure();
	
	/** the pre-requisite badge
	 */
	private PreRequisiteBadge prereq = new PreRequisiteBadge();
	
	/** the post-requisite badge
	 */
	private PostRequisiteBadge postreq = new PostRequisiteBadge();
	
	
	/** the bounds the text must be inside of
	 */
	private Rectangle textBounds;
	
	/** the badge that shows whether or not this step has reactions
	 */
	private CenterPositionedElement reactionBadge 	= new ReactionBadge();
	
	/** the badge that shows whether or not this step has handlers
	 */
	private CenterPositionedElement handlerBadge  		= new HandlerBadge();
	
	/** the badge that highlights the text on the step
	 */
	private StepLabelHighlight textHighlight = new StepLabelHighlight();

	/** the badge that shows when the substeps are elided */
	private ElidedBadge seqElidedBadge = new ElidedBadge();
	
	/**
	 * Shown in place of the reaction badge, at the same center, when reactions are elided.
	 */
	private ElidedBadge reactionsElidedBadge = new ElidedBadge();
	
	/**
	 * Shown in place of the handler badge, at the same center, when handlers are elided.
	 */
	private ElidedBadge handlersElidedBadge = new ElidedBadge();
	
	
	/**
	 * Only added to non-reference steps; it sits just right of the label when exported.
	 */
	private ExportedBadge exportBadge = new ExportedBadge();
	
	/**
	 * Only added to reference steps; it sits just left of the label when imported.
	 */
	private ImportedBadge importBadge = new ImportedBadge();
	
	/** create a step figure that is not a reference step
	 * 
	 */
	public StepFigure() {
		// Steps built this way get the full set of badges.
		this(false);
	}
	
	/** create a step figure, indicating whether this is a step reference or not
	 * @param reference true if this is a reference step
	 */
	public StepFigure(boolean reference) {
		// The flag must be set before the children are built, because it decides which badges are
		// added at all. Reference steps never get a top circle, a sequential, reaction or handler
		// badge, pre/post-requisite badges or an export badge.
		this.reference = reference;
		setLayoutManager(new FreeformLayout());
		add(stepName);
		add(textHighlight);
		badgeBar.setFill(true);
		add(badgeBar);
		
		
		// set up things that reference steps don't have
		if(!reference) {
			topCircle = new Ellipse();
			topCircle.setFill(true);
			add(topCircle);
			seqBadge = new SequentialBadge();
			add(seqBadge);
			badgeBar.add(reactionBadge);
			badgeBar.add(handlerBadge);
			add(prereq);
			add(postreq);
			add(exportBadge);
			exportBadge.setVisible(false);
		} else {
			add(importBadge);
			importBadge.setVisible(false);
		}
		badgeBar.add(seqElidedBadge);
		seqElidedBadge.setVisible(false);
		badgeBar.add(reactionsElidedBadge);
		reactionsElidedBadge.setVisible(false);
		badgeBar.add(handlersElidedBadge);
		handlersElidedBadge.setVisible(false);
		// This runs last because it colors and shows or hides the children added above. topCircle
		// is only touched when not a reference, where it is non-null.
		refreshColors();
	}
	

	/** refresh the colors of the step figure among other things
	 * 
	 */
	public void refreshColors() {
		// Applies the current provider and flags to every badge. setColorProvider does not call
		// this, so a new provider only shows after this runs.
		badgeBar.setForegroundColor(colorprovider.getColor(BADGE_BAR_COLOR));
		badgeBar.setBackgroundColor(colorprovider.getColor(BADGE_BAR_COLOR));
		badgeBar.setFill(true);
		
		if(seqBadge != null) {
			seqBadge.setVisible(!substepsElided);
		}
		
		seqElidedBadge.setVisible(substepsElided);
		
		if(!reference) {
			// When not visible, the handler badge takes the badge bar color and blends into the
			// bar.
			if(handlerBadgeVisible) {
				handlerBadge.setForegroundColor(colorprovider.getColor(HANDLER_BADGE_COLOR));
			} else {
				handlerBadge.setForegroundColor(colorprovider.getColor(BADGE_BAR_COLOR));
			}
			
			handlerBadge.setVisible(!handlersElided);
			handlersElidedBadge.setVisible(handlersElided);
			
			if(interfaceBadgeFilled) {
				topCircle.setBackgroundColor(colorprovider.getColor(INTERFACE_FILLED_COLOR));
			} else {
				topCircle.setBackgroundColor(colorprovider.getColor(INTERFACE_EMPTY_COLOR));
			}
			
			if(preRequisiteHighlighted) {
				prereq.setBackgroundColor(colorprovider.getColor(PRE_REQ_FILLED_COLOR));
			} else {
				prereq.setBackgroundColor(colorprovider.getColor(PRE_REQ_EMPTY_COLOR));
			}
			prereq.setForegroundColor(colorprovider.getColor(PRE_REQ_LINE_COLOR));
			
			if(postRequisiteHighlighted) {
				postreq.setBackgroundColor(colorprovider.getColor(POST_REQ_FILLED_COLOR));
			} else {
				postreq.setBackgroundColor(colorprovider.getColor(POST_REQ_EMPTY_COLOR));
			}
			postreq.setForegroundColor(colorprovider.getColor(POST_REQ_LINE_COLOR));
			
			reactionBadge.setBackgroundColor(colorprovider.getColor(REACTION_BADGE_COLOR));
			
			// The reaction badge only shows when there are reactions and they are not elided.
			reactionBadge.setVisible(reactionBadgeFilled && !reactionsElided);
			reactionsElidedBadge.setVisible(reactionsElided);
		}
	}
	
	/** set the color provider for this step figure
	 * @param provider the new provider
	 */
	public void setColorProvider(IColorProvider provider) {
		colorprovider = provider;
	}
	
	/** get the color provider for the step
	 * @return the color provider
	 */
	public IColorProvider getColorProvider() {
		return colorprovider;
	}
	
	/** get the name of this step
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/** sets the name of this step.
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
		stepName.setText(name);
		reposition();
	}
	
	/** gets whether or not the post-requisite badge should be highlighted
	 * @return true if it should be highlighted
	 */
	public boolean isPostRequisiteHighlighted() {
		return postRequisiteHighlighted;
	}

	/** sets whether or not the post-requisite badge should be highlighted
	 * @param postRequisiteHighlighted true if the post-requisite should be highlighted
	 */
	public void setPostRequisiteHighlighted(boolean postRequisiteHighlighted) {
		this.postRequisiteHighlighted = postRequisiteHighlighted;
		refreshColors();
	}

	/** gets whether or not the pre-requisite badge should be highlighted
	 * @return	true if it should be highlighted
	 */
	public boolean isPreRequisiteHighlighted() {
		return preRequisiteHighlighted;
	}

	/** sets or not whether the pre-requisite should be highlighted or not
	 * @param preRequisiteHighlighted true if the pre-requisite should be highlighted
	 */
	public void setPreRequisiteHighlighted(boolean preRequisiteHighlighted) {
		this.preRequisiteHighlighted = preRequisiteHighlighted;
		refreshColors();
	}

	
	/** sets the kind of step this is.
	 * @param kind	the kind of step
	 */
	public void setStepKind(StepDeclaration.StepKind kind) {
		// The old badge must come out before the new one goes in, or both stay in the figure.
		// reposition runs before refreshColors so the new badge first gets its center and then its
		// elided visibility.
		this.remove(seqBadge);
		if( kind.equals(StepDeclaration.StepKind.SEQUENTIAL )) {
			seqBadge = new SequentialBadge();
		} else if( kind.equals(StepDeclaration.StepKind.PARALLEL)) {
			seqBadge = new ParallelBadge();
		} else if( kind.equals(StepDeclaration.StepKind.CHOICE)) {
			seqBadge = new ChoiceBadge();
		} else if( kind.equals(StepDeclaration.StepKind.TRY)) {
			seqBadge = new TryBadge();
		} else {
			seqBadge = new LeafBadge();
		}
		this.add(seqBadge);
		
		
		reposition();
		refreshColors();
	}
	
	/** reposition the elemetns within the step figure
	 */
	protected void reposition() {
		
		// Label text bounds depend on the font reached through the parent, so layout waits until
		// the figure is attached; setParent triggers it then. Once a parent is set, center must
		// already be non-null.
		if(getParent() == null) 
			return;
		int width = stepName.getTextBounds().width;
		int height = stepName.getTextBounds().height;

		// Non-reference steps reserve 16 px above the label for the top circle. Every step adds 23
		// px for the 20 px badge bar and its 3 px gap. For example, a 15 px tall label gives 15 +
		// 16 + 23 = 54.
		if(!reference)	
			height = height + 16;
		height = height + 23;
		// Width never drops below the 90 px badge bar, so a 40 px name still yields 90 before the
		// side badges are added.
		width = (width >= 90)?width:90;
		
		if(!reference) {
			// The side badges widen the figure beyond the text, so prereq and postreq sit outside
			// the label area.
			width = width + prereq.getBounds().width;
			if(exported) {
				width = width + exportBadge.getBounds().width;
			}
			width = width + postreq.getBounds().width;
		} else {
			if(imported) {
				width = width + importBadge.getBounds().width;
			}
		}
		Rectangle newBounds = new Rectangle();
		// The figure is centered on center: a width of 130 at center.x 200 gives x = 135.
		newBounds.x = center.x - width / 2;
		newBounds.y = center.y - height / 2;
		newBounds.width = width;
		newBounds.height = height;
		setBounds(newBounds);
		
				// set up the text location
		textBounds = new Rectangle();
		textBounds.width = stepName.getTextBounds().width;
		textBounds.x = center.x - textBounds.width / 2;
		textBounds.y = ((reference)?0:16) + newBounds.y;
		textBounds.height = stepName.getTextBounds().height;
		// Shifting the label left by half the badge width keeps label and badge centered as a
		// pair, with the badge just right of the label. Importing does the mirror image, with the
		// badge on the left.
		if(exported) {
			textBounds.x = textBounds.x - exportBadge.getBounds().width / 2;
			Point expCenter = new Point(textBounds.x + textBounds.width + exportBadge.getBounds().width / 2,
											textBounds.y + exportBadge.getBounds().height / 2);
			exportBadge.setCenter(expCenter);
		}
		
		if(imported) {
			textBounds.x = textBounds.x + importBadge.getBounds().width / 2;
			Point impCenter = new Point(textBounds.x - importBadge.getBounds().width / 2,
											textBounds.y + importBadge.getBounds().height / 2);
			importBadge.setCenter(impCenter);
		}
				
		stepName.setBounds(textBounds);
		
		Rectangle highlightBounds = new Rectangle(textBounds);
		// The highlight has the label's width and sits directly under it.
		highlightBounds.y = textBounds.y + textBounds.height;
		textHighlight.setBounds(highlightBounds);
		

		// set up the badge bar location
		Rectangle badgeBarRect = new Rectangle();
		
		badgeBarRect.width = 90;	
		badgeBarRect.x = center.x - badgeBarRect.width / 2;
		badgeBarRect.height = 20;
		// The 90 x 20 bar is centered horizontally, 3 px below the label. Badge centers use y +
		// 10, the bar's vertical middle.
		badgeBarRect.y = textBounds.y + textBounds.height + 3;
		badgeBar.setBounds(badgeBarRect);
		if(!reference) {
			
			// The pre- and post-requisite badges are pinned to the left and right edges of the
			// figure, centred on its height.
			prereq.setCenter(new Point(newBounds.x + prereq.getBounds().width / 2,
										newBounds.y + newBounds.height / 2));

			postreq.setCenter(new Point(newBounds.x + newBounds.width - postreq.getBounds().width / 2,
										newBounds.y + newBounds.height / 2));


			// The 14 x 14 circle is centered on center.x and touches the top edge. Its anchor is
			// built only once, since an EllipseAnchor follows the circle as it moves.
			topCircle.setLocation(new Point(center.x - 7, newBounds.y));
			topCircle.setSize( 14, 14);
			if(parentHandleAnchor == null)
				parentHandleAnchor = new EllipseAnchor(topCircle);
			
		
			// The seq badge sits at one fifth of the bar, the handler badge at four fifths and the
			// reaction badge in the middle. With bar x = 155 that is 173, 227 and 200. The elided
			// badges share these centers so they replace the badge they stand for.
			seqBadgeLoc = new Point(badgeBarRect.x + badgeBarRect.width / 5, badgeBarRect.y + 10);
			seqBadge.setCenter(seqBadgeLoc);
			seqElidedBadge.setCenter(seqBadgeLoc);
		
			Point handlerBadgeLoc = new Point( badgeBarRect.x + 4 * badgeBarRect.width / 5, badgeBarRect.y + 10);
			handlerBadge.setCenter(handlerBadgeLoc);
			handlersElidedBadge.setCenter(handlerBadgeLoc);
		
			Point reactionBadgeLoc = new Point(center.x, badgeBarRect.y + 10);
			reactionBadge.setCenter(reactionBadgeLoc);
			reactionsElidedBadge.setCenter(reactionBadgeLoc);

			/* position the anchors 
			 */
			Rectangle badgeBounds = seqBadge.getBounds();
			// Each anchor sits under its badge's horizontal middle, at the bottom of the bar.
			// Anchors are created once and then moved, so connections already holding them follow
			// the figure. The casts assume these fields only ever hold RelativeXYAnchor.
			Point anchorPos = new Point(badgeBounds.x + badgeBounds.width / 2, badgeBarRect.y + badgeBarRect.height);
			
			if(seqAnchor == null) {
				seqAnchor = new RelativeXYAnchor(this, anchorPos );
			} else {
				((RelativeXYAnchor) seqAnchor).setReferencePoint(anchorPos);
			}
			
			badgeBounds = handlerBadge.getBounds();
			anchorPos = new Point(badgeBounds.x + badgeBounds.width / 2, badgeBarRect.y + badgeBarRect.height);
			
			if(handlerAnchor == null) {
				handlerAnchor = new RelativeXYAnchor(this, anchorPos );
			} else {
				((RelativeXYAnchor) handlerAnchor).setReferencePoint(anchorPos);
			}
			
			badgeBounds = reactionBadge.getBounds();
			anchorPos = new Point(badgeBounds.x + badgeBounds.width / 2, badgeBarRect.y + badgeBarRect.height);
			if(reactionAnchor == null) {
				reactionAnchor = new RelativeXYAnchor(this, anchorPos );
			} else {
				((RelativeXYAnchor) reactionAnchor).setReferencePoint(anchorPos);
			}
		} else {
			// if this is a reference, position the parent anchor on the figure
			Point parentAncPt = new Point(center.x, textBounds.y);
			// Reference steps have no top circle, so the parent connection ends at the top middle
			// of the label.
			if(parentHandleAnchor == null) {
				parentHandleAnchor = new RelativeXYAnchor(this, parentAncPt);
			} else {
				((RelativeXYAnchor) parentHandleAnchor).setReferencePoint(parentAncPt);
			}
		}
	}
	
	
	/** gets the bounds of just the text label on this step.
	 * @return bounds of the text
	 */
	public Rectangle getTextBounds() { return textBounds.getCopy(); }
	/** sets the center of the step figure.
	 * @param center the new center of the step figure
	 */
	public void setCenter(Point center) {
		this.center = center;
		this.reposition();
	}
	
	/**
	 * Layout is redone here because the text only becomes measurable once the figure is attached.
	 */
	@Override
	public void setParent(IFigure parent) {
		super.setParent(parent);
		reposition();
	}

	/**
	 * @return the sequential anchor on the draw2d figure
	 */
	public ConnectionAnchor getSequencingAnchor() {
		// Null for reference steps and until the figure has been laid out with a parent.
		return seqAnchor;
	}
	
	/** gets the anchor on the parent handle location on this figure
	 * @return the anchor for the parent
	 */
	public ConnectionAnchor getParentAnchor() {
		return parentHandleAnchor;
	}

	/** gets the anchor for connections from handlers
	 * @return the anchor for connecting to handlers
	 */
	public ConnectionAnchor getHandlerAnchor() { return handlerAnchor;	}

	/** get the anchor that connections to reactions attach to
	 * @return the anchor for connecting to reactions
	 */
	public ConnectionAnchor getReactionAnchor() { return reactionAnchor;}


	/** sets whether or not the handler badge should be visible	
	 * @param visible true if the handler badge should be shown in its own color
	 */
	public void setHandlerBadgeVisible(boolean visible) {
		handlerBadgeVisible = visible;
		refreshColors();
	}
	
	/** sets whether or not the interface badge should be filled
	 * or not. 
	 * @param filled true if the interface badge should be filled
	 */
	public void setInterfaceBadgeFilled(boolean filled) {
		interfaceBadgeFilled = filled;
		refreshColors();
	}

	/** sets whether the reaction badge is filled or not
	 * @param reactionBadgeFilled true if the badge should be filled
	 */
	public void setReactionBadgeFilled(boolean reactionBadgeFilled) {
		this.reactionBadgeFilled = reactionBadgeFilled;
		refreshColors();
	}
	
	/** return whether or not the reaction badge is filled
	 * @return the reaction badge filled value
	 */
	public boolean isReactionBadgeFilled() {
		return this.reactionBadgeFilled;
	}
	
	/** get the bounds of the sequential badge
	 * @return the bounds
	 */
	public Rectangle getSeqBadgeBounds() { return seqBadge.getBounds(); }
	
	/** get the bounds of the reaction badge
	 * @return the bounds
	 */
	public Rectangle getReactionBadgeBounds() {return reactionBadge.getBounds(); }
	
	/** get the bounds of the handler badge
	 * @return	the bounds
	 */
	public Rectangle getHandlerBadgeBounds() { return handlerBadge.getBounds(); }

	/** get whether a step is a reference  step or not
	 * @return	true if it is a reference step
	 */
	public boolean isReference() {
		return reference;
	}

	/** set whether a step is a reference step
	 * @param referenceStep true if it is a reference step
	 */
	public void setReference(boolean referenceStep) {
		// Only the flag changes; the badges chosen in the constructor stay as they were.
		reference = referenceStep;
	}

	/** get whether the handlers on this step are elided or not.
	 * @return	true if the handlers are elided
	 */
	public boolean isHandlersElided() {
		return handlersElided;
	}

	/** set whether the handlers on this step are elided
	 * @param handlersElided	true if they should be elided
	 */
	public void setHandlersElided(boolean handlersElided) {
		this.handlersElided = handlersElided;
		handlerBadge.setVisible(!handlersElided);
		handlersElidedBadge.setVisible(handlersElided);
	}

	/** return true if the reactions are elided
	 * @return true if the reactions are elided on this step
	 */
	public boolean isReactionsElided() {
		return reactionsElided;
	}

	/** set whether the reactions on this step are elided
	 * @param reactionElided	true if the reactions should be elided
	 */
	public void setReactionsElided(boolean reactionElided) {
		this.reactionsElided = reactionElided;
		// Same rule as in refreshColors: the reaction badge needs reactions and no elision.
		reactionBadge.setVisible(reactionBadgeFilled && !reactionElided);
		reactionsElidedBadge.setVisible(reactionElided);
	}

	/** returns whether the sequential badge is elided or not
	 * @return true if the substeps are elided
	 */
	public boolean isSubstepsElided() {
		return substepsElided;
	}

	/** elides the substeps of this step
	 * @param stepKindElided true to elide the substeps
	 */
	public void setSubstepsElided(boolean stepKindElided) {
		this.substepsElided = stepKindElided;
		// reference steps have no sequential badge
		if(seqBadge != null) {
			seqBadge.setVisible(!stepKindElided);
		}
		seqElidedBadge.setVisible(stepKindElided);
	}

	/** sets the highlight level of this step's label
	 * @param level	new level to set
	 */
	public void setHighlight(Feedback.Severity level) {
		textHighlight.setHighlightLevel(level);
	}
	
	/** set the feedback items for this step, which 
	 * should be shown as tooltips
	 * @param feedback the feedback for this step
	 */
	public void setFeedback( List<Feedback> feedback ) {
		// feedback must be non-null. An empty list removes any tooltip.
		if(!feedback.isEmpty()) {
			setToolTip(new FeedbackTooltip(feedback));
		} else {
			setToolTip(null);
		}
	}

	/**
	 * @param exported true if the step has been exported
	 */
	public void setExported(boolean exported) {
		this.exported = exported;
		exportBadge.setVisible(exported);
		// The export badge changes the figure width, so layout is redone.
		reposition();
	}

	/**
	 * @param imported true if this step has been imported
	 */
	public void setImported(boolean imported) {
		this.imported = imported;
		importBadge.setVisible(imported);
		// The import badge changes the figure width, so layout is redone.
		reposition();
	}

	@Override
	public void paint(Graphics graphics) {
		super.paint(graphics);
	}

}
