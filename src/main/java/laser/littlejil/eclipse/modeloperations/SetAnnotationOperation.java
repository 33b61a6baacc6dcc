package laser.littlejil.eclipse.modeloperations;

import laser.lj.ast.ASTNode;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.annotation.mutable.MutableAnnotator;

/**
 * Puts an annotation value on a node under a key; undo restores the previous value, or removes
 * the key if there was none.
 */
public class SetAnnotationOperation extends SetPropertyOperation<Object> {

	private ASTNode node;
	private String key;

	public SetAnnotationOperation(ASTNode node, String key, Object value) {
		super("Set Annotation", value);
		this.node = node;
		this.key = key;
	}

	protected Object get() throws Exception {
		return annotator().getAnnotations().get(key);
	}

	protected void set(Object value) throws Exception {
		if (value == null)
			annotator().removeAnnotation(key);
		else
			annotator().putAnnotation(key, value);
	}

	private MutableAnnotator annotator() throws Exception {
		return FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableAnnotator(node);
	}
}
