package laser.littlejil.eclipse.extensions.artifactmodels;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import laser.lj.template.AggregateInstanceDescriptor;

/**
 * The fields of one artifact type with the values typed for them, in field order. It yields the
 * instance descriptor of those values.
 */
public class ArtifactTypeModel {

	private String typeName;
	private Map<String, String> values = new LinkedHashMap<String, String>();

	/**
	 * Every field starts without a value.
	 */
	public ArtifactTypeModel(String typeName, Collection<String> fieldNames) {
		this.typeName = typeName;
		for (String field : fieldNames)
			values.put(field, "");
	}

	public Collection<String> getFieldNames() {
		return values.keySet();
	}

	public String getValue(String field) {
		return values.get(field);
	}

	/**
	 * A field the type does not have is added.
	 */
	public void setValue(String field, String value) {
		values.put(field, value);
	}

	/**
	 * The type name with the fields that have a value; fields left empty are not part of it.
	 */
	public AggregateInstanceDescriptor getInstanceDescriptor() {
		AggregateInstanceDescriptor desc = new AggregateInstanceDescriptor(typeName);
		for (Map.Entry<String, String> field : values.entrySet())
			if (field.getValue().length() > 0)
				desc.fields().put(field.getKey(), field.getValue());
		return desc;
	}
}
