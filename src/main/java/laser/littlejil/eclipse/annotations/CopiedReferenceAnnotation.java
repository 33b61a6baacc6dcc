/*
 * Declares an empty Serializable type with no fields or behaviour.
 */
package laser.littlejil.eclipse.annotations;

import java.io.Serializable;

public class CopiedReferenceAnnotation implements Serializable {
}
