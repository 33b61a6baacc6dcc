/*
 * Extension-supplied factory that builds a decoration for a tagged structure node.
 */
package laser.littlejil.eclipse.extensions.spatialdecorator;

public interface SpatialDecoratorFactory
{   
    public ISpatialDecoration createDecoration(Object structureNode);
}
