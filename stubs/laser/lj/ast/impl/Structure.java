// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.Cardinality;
import laser.lj.ast.structure.CollectionChangeEvent.Action;
import laser.lj.ast.structure.HandlerConnector;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.ReactionConnector;
import laser.lj.ast.structure.RequisiteConnector;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.SubstepConnector;
import laser.lj.ast.structure.mutable.CopyVisitor;
import laser.lj.ast.structure.mutable.MultipleParentException;
import laser.lj.ast.structure.mutable.MutableStructureNode;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * The structure nodes. Each is its own read-only, mutable and annotator view.
 */
final class Structure {

	private Structure() {
	}

	/** Base of the structure nodes: copying. */
	abstract static class SNode extends Node implements MutableStructureNode {

		private static final long serialVersionUID = 1L;

		/** A detached node of the same kind with the same properties but no children. */
		abstract SNode shallowCopy();

		/** The children, in the order copy and visitCopy pair them. */
		List<SNode> children() {
			return Collections.emptyList();
		}

		/** Attaches copies of this node's children to {@code copy}. */
		void copyChildren(SNode copy) {
		}

		public MutableStructureNode copy() {
			SNode copy = shallowCopy();
			copy.annotations.putAll(annotations);
			copyChildren(copy);
			return copy;
		}

		public void visitCopy(MutableStructureNode copy, CopyVisitor visitor) {
			visitor.visitCopy(this, copy);
			List<SNode> mine = children();
			List<SNode> theirs = ((SNode) copy).children();
			for (int i = 0; i < mine.size(); i++)
				mine.get(i).visitCopy(theirs.get(i), visitor);
		}

		/** The nodes of the given collections and single nodes (nulls skipped), in order. */
		static List<SNode> list(Object... parts) {
			List<SNode> list = new ArrayList<SNode>();
			for (Object part : parts)
				if (part instanceof Collection)
					for (Object node : (Collection<?>) part)
						list.add((SNode) node);
				else if (part != null)
					list.add((SNode) part);
			return list;
		}

		/** Attaches a fresh copy as child without events. */
		<T> T attach(T child) {
			((Node) child).parent = this;
			return child;
		}

		@SuppressWarnings("unchecked")
		static <T> T copyOf(T node) {
			return node == null ? null : (T) ((SNode) node).copy();
		}

		@Override
		public String toString() {
			return getClass().getSimpleName();
		}
	}

	static class ModuleImpl extends SNode implements laser.lj.ast.structure.mutable.Module {

		private static final long serialVersionUID = 1L;

		final List<Step> fragments = new ArrayList<Step>();
		final List<String> exported = new ArrayList<String>();
		final List<String> imported = new ArrayList<String>();
		final Spatial.SpatialModule spatial = new Spatial.SpatialModule(this);

		public List<Step> getProcessFragments() {
			return Collections.unmodifiableList(fragments);
		}

		public List<String> getExportedProcessFragments() {
			return Collections.unmodifiableList(exported);
		}

		public List<String> getImportedStepNames() {
			return Collections.unmodifiableList(imported);
		}

		public void addProcessFragment(Step step) throws MultipleParentException {
			add(fragments, -1, step, "processFragments");
		}

		public void addProcessFragment(int index, Step step) throws MultipleParentException {
			add(fragments, index, step, "processFragments");
		}

		public void removeProcessFragment(Step step) {
			remove(fragments, step, "processFragments");
		}

		public boolean addExportedProcessFragment(String stepName) {
			return addName(exported, stepName, "exportedProcessFragments");
		}

		public boolean removeExportedProcessFragment(String stepName) {
			return removeName(exported, stepName, "exportedProcessFragments");
		}

		public boolean addImportedStepName(String stepName) {
			return addName(imported, stepName, "importedStepNames");
		}

		public boolean removeImportedStepName(String stepName) {
			return removeName(imported, stepName, "importedStepNames");
		}

		private boolean addName(List<String> names, String name, String property) {
			if (names.contains(name))
				return false;
			names.add(name);
			fire(property, Action.ADD, name);
			return true;
		}

		private boolean removeName(List<String> names, String name, String property) {
			if (!names.remove(name))
				return false;
			fire(property, Action.REMOVE, name);
			return true;
		}

		@Override
		List<SNode> children() {
			return list(fragments);
		}

		@Override
		SNode shallowCopy() {
			ModuleImpl copy = new ModuleImpl();
			copy.exported.addAll(exported);
			copy.imported.addAll(imported);
			return copy;
		}

		@Override
		void copyChildren(SNode copy) {
			for (Step s : fragments)
				((ModuleImpl) copy).fragments.add(copy.attach(copyOf(s)));
		}
	}

	/** Base of declarations and references. */
	abstract static class StepImpl extends SNode implements Step {

		private static final long serialVersionUID = 1L;

		public laser.lj.ast.structure.Connector getEnclosingConnector() {
			return parent instanceof laser.lj.ast.structure.Connector ? (laser.lj.ast.structure.Connector) parent : null;
		}
	}

	static class StepDecl extends StepImpl implements laser.lj.ast.structure.mutable.StepDeclaration {

		private static final long serialVersionUID = 1L;

		String name;
		StepKind kind = StepKind.SEQUENTIAL;
		final List<SubstepConnector> substeps = new ArrayList<SubstepConnector>();
		final List<ReactionConnector> reactions = new ArrayList<ReactionConnector>();
		final List<HandlerConnector> handlers = new ArrayList<HandlerConnector>();
		final Set<InterfaceDeclaration> declarations = new LinkedHashSet<InterfaceDeclaration>();
		final List<AggregateInstanceDescriptor> aborters = new ArrayList<AggregateInstanceDescriptor>();
		RequisiteConnector prerequisite;
		RequisiteConnector postrequisite;

		public String getStepName() {
			return name;
		}

		public StepKind getStepKind() {
			return kind;
		}

		public List<SubstepConnector> getSubsteps() {
			return Collections.unmodifiableList(substeps);
		}

		public List<ReactionConnector> getReactions() {
			return Collections.unmodifiableList(reactions);
		}

		public List<HandlerConnector> getHandlers() {
			return Collections.unmodifiableList(handlers);
		}

		public Set<InterfaceDeclaration> getDeclarations() {
			return Collections.unmodifiableSet(declarations);
		}

		public List<AggregateInstanceDescriptor> getAborters() {
			return Collections.unmodifiableList(aborters);
		}

		public RequisiteConnector getPrerequisite() {
			return prerequisite;
		}

		public RequisiteConnector getPostrequisite() {
			return postrequisite;
		}

		public void setStepName(String name) {
			this.name = name;
			fire("stepName");
		}

		public void setStepKind(StepKind kind) {
			this.kind = kind;
			fire("stepKind");
		}

		public void addSubstep(SubstepConnector connector) throws MultipleParentException {
			add(substeps, -1, connector, "substeps");
		}

		public void addSubstep(int index, SubstepConnector connector) throws MultipleParentException {
			add(substeps, index, connector, "substeps");
		}

		public void removeSubstep(SubstepConnector connector) {
			remove(substeps, connector, "substeps");
		}

		public void addReaction(ReactionConnector connector) throws MultipleParentException {
			add(reactions, -1, connector, "reactions");
		}

		public void addReaction(int index, ReactionConnector connector) throws MultipleParentException {
			add(reactions, index, connector, "reactions");
		}

		public void removeReaction(ReactionConnector connector) {
			remove(reactions, connector, "reactions");
		}

		public void addHandler(HandlerConnector connector) throws MultipleParentException {
			add(handlers, -1, connector, "handlers");
		}

		public void addHandler(int index, HandlerConnector connector) throws MultipleParentException {
			add(handlers, index, connector, "handlers");
		}

		public void removeHandler(HandlerConnector connector) {
			remove(handlers, connector, "handlers");
		}

		public void addDeclaration(InterfaceDeclaration declaration) throws MultipleParentException {
			adopt((Node) declaration);
			declarations.add(declaration);
			fire("declarations", Action.ADD, declaration);
		}

		public void removeDeclaration(InterfaceDeclaration declaration) {
			if (declarations.remove(declaration)) {
				((Node) declaration).parent = null;
				fire("declarations", Action.REMOVE, declaration);
			}
		}

		public void addAborter(AggregateInstanceDescriptor aborter) {
			addAborter(aborters.size(), aborter);
		}

		public void addAborter(int index, AggregateInstanceDescriptor aborter) {
			aborters.add(index, aborter);
			fire("aborters", Action.ADD, aborter);
		}

		public void removeAborter(AggregateInstanceDescriptor aborter) {
			if (aborters.remove(aborter))
				fire("aborters", Action.REMOVE, aborter);
		}

		public void setPrerequisite(RequisiteConnector connector) throws MultipleParentException {
			prerequisite = replace(prerequisite, connector);
			fire("prerequisite");
		}

		public void setPostrequisite(RequisiteConnector connector) throws MultipleParentException {
			postrequisite = replace(postrequisite, connector);
			fire("postrequisite");
		}

		private RequisiteConnector replace(RequisiteConnector old, RequisiteConnector connector) throws MultipleParentException {
			if (connector != null && connector != old)
				adopt((Node) connector);
			if (old != null && old != connector)
				((Node) old).parent = null;
			return connector;
		}

		@Override
		List<SNode> children() {
			return list(declarations, prerequisite, postrequisite, substeps, reactions, handlers);
		}

		@Override
		SNode shallowCopy() {
			StepDecl copy = new StepDecl();
			copy.name = name;
			copy.kind = kind;
			for (AggregateInstanceDescriptor a : aborters)
				copy.aborters.add(a.clone());
			return copy;
		}

		@Override
		void copyChildren(SNode c) {
			StepDecl copy = (StepDecl) c;
			for (InterfaceDeclaration d : declarations)
				copy.declarations.add(copy.attach(copyOf(d)));
			copy.prerequisite = prerequisite == null ? null : copy.attach(copyOf(prerequisite));
			copy.postrequisite = postrequisite == null ? null : copy.attach(copyOf(postrequisite));
			for (SubstepConnector s : substeps)
				copy.substeps.add(copy.attach(copyOf(s)));
			for (ReactionConnector r : reactions)
				copy.reactions.add(copy.attach(copyOf(r)));
			for (HandlerConnector h : handlers)
				copy.handlers.add(copy.attach(copyOf(h)));
		}

		@Override
		public String toString() {
			return "StepDeclaration " + name;
		}
	}

	static class StepRef extends StepImpl implements laser.lj.ast.structure.mutable.StepReference {

		private static final long serialVersionUID = 1L;

		String targetName;

		public String getTargetStepName() {
			return targetName;
		}

		public void setTargetStepName(String name) {
			targetName = name;
			fire("targetStepName");
		}

		@Override
		SNode shallowCopy() {
			StepRef copy = new StepRef();
			copy.targetName = targetName;
			return copy;
		}

		@Override
		public String toString() {
			return "StepReference " + targetName;
		}
	}

	/** Base of the connectors: source (parent), target and bindings. */
	abstract static class Conn extends SNode implements laser.lj.ast.structure.mutable.Connector {

		private static final long serialVersionUID = 1L;

		Step target;
		final List<Binding> bindings = new ArrayList<Binding>();

		public laser.lj.ast.structure.StepDeclaration getSource() {
			return getParentNode();
		}

		public Step getTarget() {
			return target;
		}

		@Override
		public laser.lj.ast.structure.StepDeclaration getParentNode() {
			return (laser.lj.ast.structure.StepDeclaration) parent;
		}

		public List<Binding> getBindings() {
			return Collections.unmodifiableList(bindings);
		}

		/**
		 * In a module, the new target leaves its process fragments and the old one joins them; the
		 * events follow the whole change, so the old target is never out of the module.
		 */
		public void setTarget(Step target) throws MultipleParentException {
			if (target == this.target)
				return;
			Node n = this;
			while (n != null && !(n instanceof ModuleImpl))
				n = n.parent;
			ModuleImpl module = (ModuleImpl) n;
			boolean taken = module != null && target != null && module.fragments.remove(target);
			if (taken)
				((Node) target).parent = null;
			if (target != null)
				adopt((Node) target);
			Step old = this.target;
			boolean released = old != null && module != null;
			if (old != null)
				((Node) old).parent = module;
			if (released)
				module.fragments.add(old);
			this.target = target;
			if (taken)
				module.fire("processFragments", Action.REMOVE, target);
			if (released)
				module.fire("processFragments", Action.ADD, old);
			fire("target");
		}

		public void addBinding(Binding binding) throws MultipleParentException {
			add(bindings, -1, binding, "bindings");
		}

		public void addBinding(int index, Binding binding) throws MultipleParentException {
			add(bindings, index, binding, "bindings");
		}

		public void removeBinding(Binding binding) {
			remove(bindings, binding, "bindings");
		}

		@Override
		List<SNode> children() {
			return list(bindings, target);
		}

		@Override
		void copyChildren(SNode c) {
			Conn copy = (Conn) c;
			for (Binding b : bindings)
				copy.bindings.add(copy.attach(copyOf(b)));
			copy.target = target == null ? null : copy.attach(copyOf(target));
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + " to " + target;
		}
	}

	static class Substep extends Conn implements laser.lj.ast.structure.mutable.SubstepConnector {

		private static final long serialVersionUID = 1L;

		Cardinality cardinality;

		public Cardinality getCardinality() {
			return cardinality;
		}

		public void setCardinality(Cardinality cardinality) {
			this.cardinality = cardinality;
			fire("cardinality");
		}

		@Override
		SNode shallowCopy() {
			Substep copy = new Substep();
			copy.cardinality = cardinality == null ? null : new Card(cardinality);
			return copy;
		}
	}

	static class Handler extends Conn implements laser.lj.ast.structure.mutable.HandlerConnector {

		private static final long serialVersionUID = 1L;

		ContinuationAction action = ContinuationAction.COMPLETE;
		AggregateInstanceDescriptor exception;
		String parameterName;

		public ContinuationAction getContinuationAction() {
			return action;
		}

		public AggregateInstanceDescriptor getException() {
			return exception;
		}

		public String getParameterName() {
			return parameterName;
		}

		public void setContinuationAction(ContinuationAction action) {
			this.action = action;
			fire("continuationAction");
		}

		public void setException(AggregateInstanceDescriptor exception) {
			this.exception = exception;
			fire("exception");
		}

		public void setParameterName(String name) {
			parameterName = name;
			fire("parameterName");
		}

		@Override
		SNode shallowCopy() {
			Handler copy = new Handler();
			copy.action = action;
			copy.exception = exception == null ? null : exception.clone();
			copy.parameterName = parameterName;
			return copy;
		}
	}

	static class Reaction extends Conn implements laser.lj.ast.structure.mutable.ReactionConnector {

		private static final long serialVersionUID = 1L;

		AggregateInstanceDescriptor message;
		String parameterName;

		public AggregateInstanceDescriptor getMessage() {
			return message;
		}

		public String getParameterName() {
			return parameterName;
		}

		public void setMessage(AggregateInstanceDescriptor message) {
			this.message = message;
			fire("message");
		}

		public void setParameterName(String name) {
			parameterName = name;
			fire("parameterName");
		}

		@Override
		SNode shallowCopy() {
			Reaction copy = new Reaction();
			copy.message = message == null ? null : message.clone();
			copy.parameterName = parameterName;
			return copy;
		}
	}

	static class Requisite extends Conn implements laser.lj.ast.structure.mutable.RequisiteConnector {

		private static final long serialVersionUID = 1L;

		@Override
		SNode shallowCopy() {
			return new Requisite();
		}
	}

	static class SimpleRequisite extends Requisite implements laser.lj.ast.structure.mutable.SimpleRequisiteConnector {

		private static final long serialVersionUID = 1L;

		String predicate;
		AggregateInstanceDescriptor exceptionTemplate;

		public String getPredicateExpression() {
			return predicate;
		}

		public AggregateInstanceDescriptor getExceptionTemplate() {
			return exceptionTemplate;
		}

		public void setPredicateExpression(String expression) {
			predicate = expression;
			fire("predicateExpression");
		}

		public void setExceptionTemplate(AggregateInstanceDescriptor exception) {
			exceptionTemplate = exception;
			fire("exceptionTemplate");
		}

		@Override
		SNode shallowCopy() {
			SimpleRequisite copy = new SimpleRequisite();
			copy.predicate = predicate;
			copy.exceptionTemplate = exceptionTemplate == null ? null : exceptionTemplate.clone();
			return copy;
		}
	}

	/** Base of the bindings. */
	abstract static class BindingImpl extends SNode implements laser.lj.ast.structure.mutable.Binding {

		private static final long serialVersionUID = 1L;

		String nameInChild;

		@Override
		public laser.lj.ast.structure.Connector getParentNode() {
			return (laser.lj.ast.structure.Connector) parent;
		}

		public String getNameInChild() {
			return nameInChild;
		}

		public void setNameInChild(String name) {
			nameInChild = name;
			fire("nameInChild");
		}

		/** Copies the common properties into a new binding. */
		SNode init(BindingImpl copy) {
			copy.nameInChild = nameInChild;
			return copy;
		}
	}

	static class Scope extends BindingImpl implements laser.lj.ast.structure.mutable.ScopeBinding {

		private static final long serialVersionUID = 1L;

		Mode mode = Mode.COPY_IN;
		String nameInParent;

		public Mode getMode() {
			return mode;
		}

		public String getNameInParent() {
			return nameInParent;
		}

		public void setMode(Mode mode) {
			this.mode = mode;
			fire("mode");
		}

		public void setNameInParent(String name) {
			nameInParent = name;
			fire("nameInParent");
		}

		@Override
		SNode shallowCopy() {
			Scope copy = new Scope();
			copy.mode = mode;
			copy.nameInParent = nameInParent;
			return init(copy);
		}
	}

	static class Channel extends BindingImpl implements laser.lj.ast.structure.mutable.ChannelBinding {

		private static final long serialVersionUID = 1L;

		Mode mode = Mode.READ;
		String channelName;

		public Mode getMode() {
			return mode;
		}

		public String getChannelName() {
			return channelName;
		}

		public void setMode(Mode mode) {
			this.mode = mode;
			fire("mode");
		}

		public void setChannelName(String name) {
			channelName = name;
			fire("channelName");
		}

		@Override
		SNode shallowCopy() {
			Channel copy = new Channel();
			copy.mode = mode;
			copy.channelName = channelName;
			return init(copy);
		}
	}

	static class Constant extends BindingImpl implements laser.lj.ast.structure.mutable.ConstantBinding {

		private static final long serialVersionUID = 1L;

		AggregateInstanceDescriptor template;

		public AggregateInstanceDescriptor getTemplate() {
			return template;
		}

		public void setTemplate(AggregateInstanceDescriptor template) {
			this.template = template;
			fire("template");
		}

		@Override
		SNode shallowCopy() {
			Constant copy = new Constant();
			copy.template = template == null ? null : template.clone();
			return init(copy);
		}
	}

	static class Decl extends SNode implements laser.lj.ast.structure.mutable.InterfaceDeclaration {

		private static final long serialVersionUID = 1L;

		DeclarationKind kind = DeclarationKind.IN_PARAMETER;
		String name;
		AggregateInstanceDescriptor template;

		public DeclarationKind getDeclarationKind() {
			return kind;
		}

		public String getName() {
			return name;
		}

		public AggregateInstanceDescriptor getTemplate() {
			return template;
		}

		public void setName(String name) {
			this.name = name;
			fire("name");
		}

		public void setDeclarationKind(DeclarationKind kind) {
			this.kind = kind;
			fire("declarationKind");
		}

		public void setTemplate(AggregateInstanceDescriptor template) {
			this.template = template;
			fire("template");
		}

		@Override
		SNode shallowCopy() {
			Decl copy = new Decl();
			copy.kind = kind;
			copy.name = name;
			copy.template = template == null ? null : template.clone();
			return copy;
		}

		@Override
		public String toString() {
			return kind + " " + name;
		}
	}

	/** A cardinality value (not a node). */
	static class Card implements laser.lj.ast.structure.mutable.Cardinality, Serializable {

		private static final long serialVersionUID = 1L;

		int lower = 1;
		int upper = 1;
		String parameterName;
		String predicate;

		Card() {
		}

		Card(Cardinality c) {
			lower = c.getLowerBound();
			upper = c.getUpperBound();
			parameterName = c.getParameterName();
			predicate = c.getPredicateExpression();
		}

		public int getLowerBound() {
			return lower;
		}

		public int getUpperBound() {
			return upper;
		}

		public String getParameterName() {
			return parameterName;
		}

		public String getPredicateExpression() {
			return predicate;
		}

		public void setLowerBound(int lower) {
			this.lower = lower;
		}

		public void setUpperBound(int upper) {
			this.upper = upper;
		}

		public void setParameterName(String name) {
			parameterName = name;
		}

		public void setPredicateExpression(String expression) {
			predicate = expression;
		}

		/** "lower..upper" ("*" when unlimited), then the controlling parameter or predicate. */
		@Override
		public String toString() {
			String s = lower + ".." + (upper == Integer.MAX_VALUE ? "*" : String.valueOf(upper));
			if (parameterName != null)
				s += " " + parameterName;
			if (predicate != null)
				s += " [" + predicate + "]";
			return s;
		}
	}
}
