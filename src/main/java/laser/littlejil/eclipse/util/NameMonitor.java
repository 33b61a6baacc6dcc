package laser.littlejil.eclipse.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.services.ServiceHandle;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;

/**
 * The names of the step declarations of a module: every declaration reachable from its process
 * fragments through substep, reaction, handler and requisite connectors, read from the module when
 * asked. Unnamed declarations are left out.
 */
public class NameMonitor {

	private final Module module;

	private NameMonitor(Module module) {
		this.module = module;
	}

	public static ServiceHandle<NameMonitor> getNameMonitor(Module module) {
		return new ServiceHandle<NameMonitor>(new NameMonitor(module));
	}

	public Module getModule() {
		return module;
	}

	/**
	 * The distinct names, sorted.
	 */
	public Collection<String> getNames() {
		Set<String> names = new TreeSet<String>();
		for (StepDeclaration decl : getDeclarations())
			names.add(decl.getStepName());
		return names;
	}

	/**
	 * The declarations whose name another declaration of the module has too.
	 */
	public Collection<StepDeclaration> getStepsWithDuplicateNames() {
		Map<String, StepDeclaration> byName = new HashMap<String, StepDeclaration>();
		Set<StepDeclaration> duplicates = new HashSet<StepDeclaration>();
		for (StepDeclaration decl : getDeclarations()) {
			StepDeclaration other = byName.put(decl.getStepName(), decl);
			if (other != null) {
				duplicates.add(other);
				duplicates.add(decl);
			}
		}
		return duplicates;
	}

	private List<StepDeclaration> getDeclarations() {
		List<StepDeclaration> decls = new ArrayList<StepDeclaration>();
		for (StepDeclaration decl : LJUtils.getStepDeclarations(module))
			if (decl.getStepName() != null)
				decls.add(decl);
		return decls;
	}
}
