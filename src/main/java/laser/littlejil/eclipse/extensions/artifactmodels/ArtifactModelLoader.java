package laser.littlejil.eclipse.extensions.artifactmodels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.lj.ast.structure.Module;
import laser.lj.template.AggregateInstanceDescriptor;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * The artifact model of a project. Artifact types are the Java types of the project, chosen with
 * JDT's type dialog, and the fields of an artifact are the instance fields of its type.
 */
public class ArtifactModelLoader {

	private IProject project;

	private ArtifactModelLoader(IProject project) {
		this.project = project;
	}

	public static ArtifactModelLoader getProjectArtifactModel(IProject project) {
		return new ArtifactModelLoader(project);
	}

	/**
	 * Edits a template (a descriptor or null) of the module's project. Returns the new descriptor,
	 * or null when the dialog is cancelled.
	 */
	public static Object openArtifactEditingDialog(Object currentValue, Module context) {
		return ArtifactEditorDialog.editBean(null, (AggregateInstanceDescriptor)currentValue, LJUtils.getProjectForModule(context));
	}

	/**
	 * Lets the user pick a type of the project and returns its qualified name. A cancelled choice
	 * returns the initial name, or "" without one.
	 */
	public String openArtifactTypeDialog(Shell shell, String initialTypeName) {
		String name = (initialTypeName == null ? "" : initialTypeName);
		try {
			SelectionDialog dialog = JavaUI.createTypeDialog(shell, PlatformUI.getWorkbench().getProgressService(),
					SearchEngine.createJavaSearchScope(new IJavaElement[] { JavaCore.create(project) }),
					IJavaElementSearchConstants.CONSIDER_ALL_TYPES, false, name);
			dialog.setTitle("Select a type");
			if (dialog.open() == Window.OK)
				return ((IType)dialog.getResult()[0]).getFullyQualifiedName('.');
		} catch (JavaModelException e) {
			EditorPlugin.handleError("Unable to open the type dialog", e);
		}
		return name;
	}

	/**
	 * A multi-line text filling its parent.
	 */
	public IExpressionEditor createExpressionEditor() {
		return new IExpressionEditor() {
			private Text text;

			public Control createControl(Composite parent) {
				parent.setLayout(new FillLayout());
				text = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
				return text;
			}

			public void setEnabled(boolean enabled) {
				text.setEnabled(enabled);
			}

			public void setExpression(String expression) {
				text.setText(expression);
			}

			public String getExpression() {
				return text.getText();
			}
		};
	}

	/**
	 * The model of the project's type of that name, with its instance fields and no values; null
	 * when the project has no such type.
	 */
	public ArtifactTypeModel createTypeModelForType(String typeName) {
		try {
			IType type = JavaCore.create(project).findType(typeName);
			if (type == null)
				return null;
			List<String> fields = new ArrayList<String>();
			for (IField field : type.getFields())
				if (!Flags.isStatic(field.getFlags()))
					fields.add(field.getElementName());
			return new ArtifactTypeModel(typeName, fields);
		} catch (JavaModelException e) {
			return null;
		}
	}

	/**
	 * The model of the descriptor's type holding the descriptor's field values. A type the project
	 * lacks gives a model of the descriptor's fields alone.
	 */
	public ArtifactTypeModel createTypeModelForInstance(AggregateInstanceDescriptor desc) {
		ArtifactTypeModel model = createTypeModelForType(desc.getObjectType());
		if (model == null)
			model = new ArtifactTypeModel(desc.getObjectType(), Collections.<String>emptyList());
		for (Map.Entry<String, Object> field : desc.fields().entrySet())
			model.setValue(field.getKey(), String.valueOf(field.getValue()));
		return model;
	}
}
