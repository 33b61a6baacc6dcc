/*
 * Collects resource names by walking every module of the project held by ModelManager, then every
 * step declaration of each module, then every interface declaration of each step. It keeps the
 * names whose declaration kind is one of the resource kinds. Each loader holds only its project
 * and recomputes the names on every call.
 */
package laser.littlejil.eclipse.extensions.resourcemodel;

import java.util.EnumSet;
import java.util.Set;
import java.util.TreeSet;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.project.ModelManager;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.InterfaceDeclaration.DeclarationKind;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;

import org.eclipse.core.resources.IProject;

/**
 * The resource model of a project. The resource names it offers are the names of the resource
 * declarations already made in the project's modules.
 */
public class ResourceModelLoader {

	/**
	 * The five kinds counted as resources; parameters, channels and any other declaration kinds
	 * are skipped.
	 */
	private static final Set<DeclarationKind> RESOURCE_KINDS = EnumSet.of(DeclarationKind.RESOURCE,
			DeclarationKind.RESOURCE_USE, DeclarationKind.RESOURCE_COLLECTION,
			DeclarationKind.RESOURCE_COLLECTION_ITERATOR, DeclarationKind.RESOURCE_COLLECTION_USE);

	private IProject project;

	private ResourceModelLoader(IProject project) {
		this.project = project;
	}

	public static ResourceModelLoader getProjectResourceModel(IProject project) {
		return new ResourceModelLoader(project);
	}

	/**
	 * Sorted, each name once.
	 */
	public Iterable<String> getAvailableResourceNames() {
		// The TreeSet sorts names in natural String order and drops duplicates, so a resource
		// declared in three steps is listed once.
		TreeSet<String> names = new TreeSet<String>();
		for (Module m : ModelManager.getManager().getLittleJilProject(project).getModules())
			for (StepDeclaration step : LJUtils.getStepDeclarations(m))
				for (InterfaceDeclaration decl : step.getDeclarations())
					if (RESOURCE_KINDS.contains(decl.getDeclarationKind()) && decl.getName() != null)
						names.add(decl.getName());
		return names;
	}
}
