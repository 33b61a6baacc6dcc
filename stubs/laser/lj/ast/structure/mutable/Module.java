// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

import laser.lj.ast.structure.Step;

/**
 * A module that can be edited. Adding a name already listed changes nothing and returns false.
 */
public interface Module extends laser.lj.ast.structure.Module, MutableStructureNode {

	/** Appends a detached step; fires "processFragments" ADD. */
	void addProcessFragment(Step step) throws MultipleParentException;

	void addProcessFragment(int index, Step step) throws MultipleParentException;

	/** Detaches a root step (no-op if it is not one); fires "processFragments" REMOVE. */
	void removeProcessFragment(Step step);

	/** Fires "exportedProcessFragments". */
	boolean addExportedProcessFragment(String stepName);

	boolean removeExportedProcessFragment(String stepName);

	/** Fires "importedStepNames". */
	boolean addImportedStepName(String stepName);

	boolean removeImportedStepName(String stepName);
}
