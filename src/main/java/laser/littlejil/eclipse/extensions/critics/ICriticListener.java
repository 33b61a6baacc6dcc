/*
 * CriticManager.update calls this on each registered listener.
 */
package laser.littlejil.eclipse.extensions.critics;

public interface ICriticListener {
	public void update();
}
