package laser.littlejil.eclipse.extensions.critics;

/**
 * The base interface for critic extensions. 
 * 
 * 
 */
public interface ICritic {
}
