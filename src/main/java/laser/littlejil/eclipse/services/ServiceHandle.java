package laser.littlejil.eclipse.services;

/**
 * A handle to a service shared by its users.
 */
public class ServiceHandle<T> {

	private final T service;

	public ServiceHandle(T service) {
		this.service = service;
	}

	public T getService() {
		return service;
	}
}
