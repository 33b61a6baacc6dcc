// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

import java.util.List;

/**
 * A module: its process fragments (root steps), exported fragment names and imported step names.
 * The lists returned are read-only.
 */
public interface Module extends StructureNode {

	List<Step> getProcessFragments();

	List<String> getExportedProcessFragments();

	List<String> getImportedStepNames();
}
