package laser.littlejil.eclipse.views.components;

import laser.littlejil.eclipse.views.bindings.BindingsContentProvider;

/**
 * Rows of a requisite connector's table: its bindings, as for any other connector.
 */
public class RequisiteConnectorContentProvider extends BindingsContentProvider {
}
