package laser.littlejil.eclipse.editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import laser.littlejil.eclipse.modeloperations.ISpatialStepOrderingProvider;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.NoSuchAdapterForNodeException;
import laser.lj.ast.spatial.Point;
import laser.lj.ast.spatial.Step;
import laser.lj.ast.spatial.StepDeclaration;
import laser.lj.ast.structure.Connector;

/**
 * Tool used to help figure out which are the "first" substeps,
 * reactions, etc. of a step.
 *
 * Children are ordered by the angle of their interface badge
 * relative to the parent's badge of the ordered connection type.
 */
public class StepRelativeOrdering implements ISpatialStepOrderingProvider{

	//X and Y offsets of the interface, seq, reaction, and handler badge points.
	private static final int interfaceBadgeXOff = 0;
	private static final int interfaceBadgeYOff = -25;
	private static final int seqBadgeXOff = -31;
	private static final int seqBadgeYOff = 25;
	private static final int reactionBadgeXOff = 0;
	private static final int reactionBadgeYOff = 25;
	private static final int handlerBadgeXOff = 31;
	private static final int handlerBadgeYOff = 25;

	private StepDeclaration parent;
	private OrderingConnectionType type;

	public enum OrderingConnectionType {
		SUBSTEPS, REACTIONS, HANDLERS
	}

	/**
	 * Represents information from one steps location relative to
	 * a parent step.
	 */
	public class OrderingInfo implements Comparable<OrderingInfo> {

		Step loc;
		Connector conn;
		Double ang;
		private int dx,dy;
		/** Order of creation: children at the same angle keep the order they were added in. */
		private final int rank = added++;

		public OrderingInfo(Step loc) {
			this(loc.getLocation());
			this.loc = loc;
		}

		/**
		 * Used for probe positions, so loc and conn stay null.
		 */
		private OrderingInfo(Point p) {
			updateAng(p);
		}

		/**
		 * The angle is compared first; at the same angle the one added first comes first, so the
		 * TreeSet keeps every child and a probe goes after the children at its angle.
		 */
		public int compareTo(OrderingInfo o) {
			int c = ang.compareTo(o.ang);
			return c != 0 ? c : Integer.compare(rank, o.rank);
		}

		public void updateAng(Point p) {
			int parentOriginX = parent.getLocation().getX();
			int parentOriginY = parent.getLocation().getY();
			if (type.equals(OrderingConnectionType.SUBSTEPS)) {
				parentOriginX += seqBadgeXOff;
				parentOriginY += seqBadgeYOff;
			} else if (type.equals(OrderingConnectionType.HANDLERS)) {
				parentOriginX += handlerBadgeXOff;
				parentOriginY += handlerBadgeYOff;
			} else if (type.equals(OrderingConnectionType.REACTIONS)) {
				parentOriginX += reactionBadgeXOff;
				parentOriginY += reactionBadgeYOff;
			}
			dx = p.getX() + interfaceBadgeXOff - parentOriginX;
			// y is negated so that up is positive for atan2. For children below the badge,
			// ascending angle runs left to right: lower-left is near -π, straight below is -π/2,
			// lower-right is near 0.
			dy = parentOriginY - (p.getY() + interfaceBadgeYOff);
			ang = Math.atan2(dy,dx);
		}

		@Override
		public String toString() {
			return "("+loc.getLocation().getX() +","+loc.getLocation().getY()+") - " + ang + " (" + dx + "," + dy + ")";
		}
	}

	TreeSet<OrderingInfo> treeset = new TreeSet<OrderingInfo>();
	private int added;

	public StepRelativeOrdering(StepDeclaration parent, OrderingConnectionType type) {
		this.parent = parent;
		this.type = type;
	}

	public void addChild(Connector child) {
		// Connectors with no target never enter the ordering.
		if (child.getTarget() != null) {
			try {
				Step step = (Step) FactoryFactory.createASTNodeAdapterFactory()
						.wrapAsSpatialNode(child.getTarget(), parent.getEnclosingDiagram());

				OrderingInfo info = new OrderingInfo(step);
				info.conn = child;
				treeset.add(info);
			} catch (NoSuchAdapterForNodeException e) {
				// A child that cannot be wrapped is reported and left out.
				EditorPlugin.handleError("Unable to order connectors", e);
			}
		}
	}

	public void addAllChildren(List<? extends Connector> list) {
		for(Connector c : list) {
			addChild(c);
		}
	}

	public int indexOfNewStep(Step l) {
		OrderingInfo info = new OrderingInfo(l);
		// The index is the count of existing children with a smaller angle.
		return treeset.headSet(info).size();
	}

	public int indexForStepMove(Step l,int newx,int newy) {
		// Works on a copy so the stored ordering is untouched. The moved step is removed first so
		// it is not counted against its own new position.
		TreeSet<OrderingInfo> localtree = new TreeSet<OrderingInfo>(treeset);
		for(Iterator<OrderingInfo> itr = localtree.iterator();itr.hasNext();) {
			if (itr.next().loc.equals(l)) {
				itr.remove();
			}
		}
		OrderingInfo info = new OrderingInfo(new Point(newx,newy));
		return localtree.headSet(info).size();
	}

	/**
	 * Returns the live set, so changes to it affect this ordering.
	 */
	public TreeSet<OrderingInfo> getOrderingInfos() {
		return treeset;
	}

	public List<Step> getOrderedSteps() {
		ArrayList<Step> steps = new ArrayList<Step>();

		for(OrderingInfo info : treeset) {
			steps.add(info.loc);
		}

		return steps;
	}

	public List<Connector> getOrderedConnectors() {
		ArrayList<Connector> conns = new ArrayList<Connector>();

		for(OrderingInfo info : treeset) {
			conns.add(info.conn);
		}
		return conns;
	}

	public void clear() {
		treeset.clear();
	}

	public void remove(Step l) {
		for(Iterator<OrderingInfo> itr = treeset.iterator();itr.hasNext();) {
			if (itr.next().loc.equals(l)) {
				itr.remove();
			}
		}
	}

	public boolean contains(Step l) {
		for(OrderingInfo info : treeset) {
			if (info.loc.equals(l)) {
				return true;
			}
		}
		return false;
	}
}
