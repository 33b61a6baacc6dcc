// Stand-in for the AST library laser.lj, written from the plug-in's calls: tests of the stand-in.
package laser.lj.ast.structure.mutable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import laser.lj.ast.FactoryFactory;
import laser.lj.ast.structure.Step;
import laser.lj.template.AggregateInstanceDescriptor;

import org.junit.Test;

/**
 * Copying subtrees for copy/paste, and the parent rules of the adders.
 */
public class CopyTest {

	private final StructureFactory sf = FactoryFactory.createStructureFactory();

	@Test
	public void copyIsDetachedAndVisitedPairwiseFromTheRoot() throws Exception {
		Module m = sf.createNewModule();
		StepDeclaration root = sf.createNewStepDeclaration();
		root.setStepName("root");
		m.addProcessFragment(root);
		InterfaceDeclaration decl = sf.createNewInterfaceDeclaration();
		decl.setTemplate(new AggregateInstanceDescriptor("Doc"));
		root.addDeclaration(decl);
		SubstepConnector sub = sf.createNewSubstepConnector();
		root.addSubstep(sub);
		StepReference ref = sf.createNewStepReference();
		ref.setTargetStepName("elsewhere");
		sub.setTarget(ref);
		Cardinality card = sf.createNewCardinality();
		card.setUpperBound(Integer.MAX_VALUE);
		sub.setCardinality(card);
		HandlerConnector simple = sf.createNewHandlerConnector();
		ConstantBinding binding = sf.createNewConstantBinding();
		simple.addBinding(binding);
		root.addHandler(simple);
		FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableAnnotator(ref).putAnnotation("k", "v");

		StepDeclaration copy = (StepDeclaration) root.copy();
		final List<MutableStructureNode> originals = new ArrayList<MutableStructureNode>();
		final List<MutableStructureNode> copies = new ArrayList<MutableStructureNode>();
		root.visitCopy(copy, new CopyVisitor() {
			public void visitCopy(MutableStructureNode original, MutableStructureNode copied) {
				originals.add(original);
				copies.add(copied);
			}
		});

		assertNull(copy.getParentNode());
		assertEquals("[StepDeclaration root, IN_PARAMETER null, Substep to StepReference elsewhere, StepReference elsewhere,"
				+ " Handler to null, Constant]", originals.toString());
		assertEquals(originals.toString(), copies.toString());
		for (int i = 0; i < copies.size(); i++) {
			assertNotSame(originals.get(i), copies.get(i));
			assertSame(originals.get(i).getClass(), copies.get(i).getClass());
		}
		SubstepConnector subCopy = (SubstepConnector) copies.get(2);
		assertSame(copy, subCopy.getSource());
		assertSame(subCopy, ((Step) copies.get(3)).getEnclosingConnector());
		assertEquals("1..*", subCopy.getCardinality().toString());
		assertNotSame(decl.getTemplate(), ((InterfaceDeclaration) copies.get(1)).getTemplate());
		assertEquals("v", FactoryFactory.createASTNodeAdapterFactory().wrapAsAnnotator(copies.get(3)).getAnnotations().get("k"));

		m.addProcessFragment(copy);
		assertEquals(2, m.getProcessFragments().size());
		copy.setStepName("pasted");
		assertEquals("root", root.getStepName());
	}

	@Test
	public void addersRefuseNodesThatHaveAParentOrWouldFormACycle() throws Exception {
		Module m = sf.createNewModule();
		StepDeclaration root = sf.createNewStepDeclaration();
		m.addProcessFragment(root);
		SubstepConnector sub = sf.createNewSubstepConnector();
		root.addSubstep(sub);
		StepDeclaration child = sf.createNewStepDeclaration();
		sub.setTarget(child);
		try {
			m.addProcessFragment(child);
			fail();
		} catch (MultipleParentException expected) {
		}
		try {
			sf.createNewSubstepConnector().setTarget(root);
			fail();
		} catch (MultipleParentException expected) {
		}
		m.removeProcessFragment(root);
		SubstepConnector back = sf.createNewSubstepConnector();
		child.addSubstep(back);
		try {
			back.setTarget(root);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		sub.setTarget(null);
		m.addProcessFragment(child);
		assertNull(child.getEnclosingConnector());
		assertSame(m, child.getParentNode());
	}
}
