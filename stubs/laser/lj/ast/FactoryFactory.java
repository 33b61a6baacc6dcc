// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast;

import laser.lj.ast.impl.Factories;
import laser.lj.ast.spatial.mutable.SpatialFactory;
import laser.lj.ast.structure.mutable.StructureFactory;

/**
 * Static entry point to the adapter factory and the node factories.
 */
public final class FactoryFactory {

	private FactoryFactory() {
	}

	public static ASTNodeAdapterFactory createASTNodeAdapterFactory() {
		return Factories.INSTANCE;
	}

	public static SpatialFactory createSpatialFactory() {
		return Factories.INSTANCE;
	}

	public static StructureFactory createStructureFactory() {
		return Factories.INSTANCE;
	}
}
