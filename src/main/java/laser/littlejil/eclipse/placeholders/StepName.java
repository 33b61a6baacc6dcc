package laser.littlejil.eclipse.placeholders;

/**
 * One imported or exported step name shown in the navigator under the container it came from.
 * Equal name and source make equal items, since the container builds new ones on every call.
 */
public class StepName {

	String name;
	Object source;

	public StepName(String name, Object source) {
		this.name = name;
		this.source = source;
	}

	public String getName() {
		return name;
	}

	public Object getSource() {
		return source;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof StepName && ((StepName)obj).name.equals(name) && ((StepName)obj).source.equals(source);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
