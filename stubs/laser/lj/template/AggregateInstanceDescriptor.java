// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.template;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An instance of a record type: the type name and initial field values (name to value).
 */
public class AggregateInstanceDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectType;
	private LinkedHashMap<String, Object> fields = new LinkedHashMap<String, Object>();

	public AggregateInstanceDescriptor(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/** The live field map; empty when there is no initializer. */
	public Map<String, Object> fields() {
		return fields;
	}

	/** Copy whose nested descriptors are copied too. */
	@Override
	public AggregateInstanceDescriptor clone() {
		AggregateInstanceDescriptor c = new AggregateInstanceDescriptor(objectType);
		for (Map.Entry<String, Object> e : fields.entrySet()) {
			Object v = e.getValue();
			c.fields.put(e.getKey(), v instanceof AggregateInstanceDescriptor ? ((AggregateInstanceDescriptor) v).clone() : v);
		}
		return c;
	}

	@Override
	public String toString() {
		return fields.isEmpty() ? String.valueOf(objectType) : objectType + fields;
	}
}
