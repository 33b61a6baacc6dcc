/*
 * Computes a top-down tree layout for a structural step declaration and hands each computed center
 * to a LayoutModifier instead of moving anything itself. internCreateTree builds layout nodes in
 * which every declaration owns one Group holding its substep, reaction and handler subtrees from
 * left to right. Layout then places each Group one figure height plus spacing below its step and
 * spreads the members by subtree width. Label sizes are measured with one shared StepFigure
 * attached to a scratch figure.
 */
package laser.littlejil.eclipse.editor;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.visualelements.StepFigure;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.resource.JFaceResources;

/**
 * Utility class to layout a hierarchy of steps
 */
public class StepLayoutManager {

	private static final int GROUP_X_SPACING = 4;
	private static final int LINE_Y_SPACING = 10;

	public static interface LayoutModifier {
		public void modifyLocationForStep(Step step,Point newLoc);
		public void modifyLocationForSimpleHandler(HandlerConnector conn,Point newLoc);
	}
	
	private interface LayoutData {
		public int getHeight();
		public int getWidth();
		public LayoutData getChild();
		public void setChild(LayoutData child);
		public void layout(Point center,LayoutModifier mod);
	}
	
	/**
	 * Stands for a handler connector with no target step: a fixed 16 by 16 leaf whose setChild is
	 * ignored.
	 */
	private class SimpleHandlerLayoutData implements LayoutData {

		HandlerConnector conn;
		
		public SimpleHandlerLayoutData(HandlerConnector conn) {
			this.conn = conn;
		}
		
		public LayoutData getChild() {
			return null;
		}

		public void setChild(LayoutData child) {
			;
		}

		public int getHeight() {
			return 16;
		}

		public int getWidth() {
			return 16;
		}

		public void layout(Point center,LayoutModifier mod) {
			mod.modifyLocationForSimpleHandler(conn, center);
		}		
	}
	
	private class StepLayoutData implements LayoutData {
		
		Point center;
		int xPoint;
		Step step;
		LayoutData child = null;
		
		public StepLayoutData(Step step) {
			this.step = step;
		}

		public int getHeight() {
			updateText();
			return stepFig.getBounds().height;
		}

		/**
		 * A step's width is the wider of its own figure and its whole child group, so siblings are
		 * spaced by subtree width, not just label width.
		 */
		public int getWidth() {
			updateText();
			if (child != null) { 
				return Math.max(stepFig.getBounds().width,child.getWidth());
			} else {
				return stepFig.getBounds().width;
			}
		}

		/**
		 * Attaches the shared figure to the scratch parent at the origin on first use, then names
		 * it for this step so that its bounds are read after naming. Steps that are neither
		 * declarations nor references keep whatever name was set last.
		 */
		private void updateText() {
			if (stepFig.getParent() == null) {
				stepFig.setCenter(new Point(0,0));
				f.add(stepFig);
			}
			if (step instanceof StepDeclaration) {
				stepFig.setName(((StepDeclaration)step).getStepName());
			}
			if (step instanceof StepReference) {
				stepFig.setName(((StepReference)step).getTargetStepName());
			}
		}
		
		public void layout(Point center,LayoutModifier mod) {
			this.center = center;
			mod.modifyLocationForStep(step, center);
			updateText();
			
			if (child != null) { 
				// The child group is centered below this step: for example, a figure 30 high at
				// y=100 puts the group's centers at y=140.
				child.layout(new Point(center).translate(0,stepFig.getBounds().height + LINE_Y_SPACING), mod);
			}
		}

		public LayoutData getChild() {
			return child;
		}

		public void setChild(LayoutData child) {
			this.child = child;
		}
	}
	
	private class Group implements LayoutData {
		
		LayoutData child;
		Point center;
		private List<LayoutData> children = new ArrayList<LayoutData>();
		
		public int getHeight() {
			int height = 0;
			for(LayoutData d : children) {
				height = Math.max(d.getHeight(),height);
			}
			return height;
		}

		/**
		 * Example: children 40 and 60 wide give 8 + 44 + 64 = 116. An empty group is 8 wide and 0
		 * high.
		 */
		public int getWidth() {
			int width = 2*GROUP_X_SPACING;
			for(LayoutData d : children) {
				width += d.getWidth() + GROUP_X_SPACING;
			}
			if (child != null) {
				width = Math.max(child.getWidth(), width);
			}
			return width;
		}

		public void layout(Point center, LayoutModifier mod) {
			this.center = center;
			
			int curXPos;
			
			int totalWidth = getWidth();
			// Items go left to right, starting one spacing in from the left edge, each followed by
			// one spacing as getWidth counts it. Each item's center sits half its width past the
			// running position.
			curXPos = center.x - totalWidth/2 + GROUP_X_SPACING;
			// With center.x 100 and the 116-wide example, the cursor starts at 46, centers the
			// items at 66 and 120, and ends at 154. Odd widths lose a pixel to integer halving.
			for(LayoutData d : children) {
				int itemWidth = d.getWidth();
				curXPos += itemWidth/2;
				d.layout(new Point(curXPos,center.y), mod);
				curXPos += itemWidth/2 + GROUP_X_SPACING;
			}
		}
		
		public void addToGroup(LayoutData data) {
			children.add(data);
		}

		public LayoutData getChild() {
			return child;
		}

		public void setChild(LayoutData child) {
			this.child = child;
		}
	}
	
	Figure f = new Figure();
	StepFigure stepFig = new StepFigure();
	
	public StepLayoutManager() {
		f.setFont(JFaceResources.getDefaultFont());
		StepFigure stepFig = new StepFigure();
		stepFig.setCenter(new Point(0,0));
		f.add(stepFig);
	}
	
	public void layoutTree(StepDeclaration root,Point rootLoc,LayoutModifier modifier) {
		LayoutData d = internCreateTree(root);
		d.layout(rootLoc,modifier);
	}
	
	private LayoutData internCreateTree(Step step) {
		StepLayoutData data = new StepLayoutData(step);
		if (step instanceof StepDeclaration) {
			StepDeclaration decl = (StepDeclaration) step;
			Group g = new Group();
			data.setChild(g);
			
			Group substepGroup = new Group();
			// An empty Group is added before each non-empty section. It adds 8 pixels of width
			// plus its 4-pixel slot spacing, separating substeps, reactions and handlers.
			List<Step> substeps = LJUtils.connectorsToStructureSteps(decl.getSubsteps());
			if (substeps.size() > 0) {
				g.addToGroup(substepGroup);
			}
			
			for(Step s : substeps) {
				g.addToGroup(internCreateTree(s));
			}
			
			Group reactionGroup = new Group();
			List<Step> reactions = LJUtils.connectorsToStructureSteps(decl.getReactions());
			if (reactions.size() > 0) {
				g.addToGroup(reactionGroup);
			}
			
			for(Step s : reactions) {
				g.addToGroup(internCreateTree(s));
			}
			
			Group handlerGroup = new Group();
			List<HandlerConnector> handlers = decl.getHandlers();
			if (handlers.size() > 0) {
				g.addToGroup(handlerGroup);
			}
			
			for(HandlerConnector conn : handlers) {
				Step s = conn.getTarget();
				// Handlers without a target become fixed-size placeholders. References and other
				// non-declarations get no child group, which ends the recursion.
				if (s != null) {
					g.addToGroup(internCreateTree(s));
				} else {
					g.addToGroup(new SimpleHandlerLayoutData(conn));
				}
			}
			
			return data;
		} else {
			return data;
		}
	}
}
