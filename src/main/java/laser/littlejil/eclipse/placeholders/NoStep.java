/*
 * An empty marker type with no state or behaviour of its own.
 */
package laser.littlejil.eclipse.placeholders;

public class NoStep {
}
