/*
 * Holds one shared JFace image registry for the editor's icons. The public string constants are
 * the registry keys, and getImageRegistry builds the registry on its first call. It registers an
 * image descriptor for every one of those keys from a resource under the icons path. Callers then
 * look images up by constant, and the registry turns a descriptor into an image when that key is
 * first asked for.
 */
package laser.littlejil.eclipse.icons;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;

public class ImageManager {
    
    /**
     * Each key's value is the string the registry stores it under, so two constants must never
     * share a value, since ImageRegistry.put rejects a key already in use.
     */
    public static final String SUBSTEP_CONNECTOR          = "SUBSTEP_CONNECTOR";
    public static final String REACTION_CONNECTOR         = "REACTION_CONNECTOR";
    public static final String HANDLER_CONNECTOR          = "HANDLER_CONNECTOR";
    public static final String SIMPLE_HANDLER             = "SIMPLE_HANDLER";
    
    /**
     * TRY_BAGDE stores under the value TRY_BADGE, so a lookup by that string finds the same image.
     */
    public static final String SEQUENTIAL_BADGE           = "SEQUENTIAL_BADGE";
    public static final String PARALLEL_BADGE             = "PARALLEL_BADGE";
    public static final String CHOICE_BADGE               = "CHOICE_BADGE";
    public static final String TRY_BAGDE                  = "TRY_BADGE";
    public static final String LEAF_BADGE                 = "LEAF_BADGE";
    
    public static final String POST_IT_ICON               = "POST_IT_ICON";

    /**
     * Each of these keys is backed by a GIF of its own in createImageRegistry.
     */
    public static final String DIAGRAMS_ICON              = "DIAGRAMS_ICON";
    public static final String DIAGRAM_ICON               = "DIAGRAM_ICON";
    public static final String MODULE_ICON                = "MODULE_ICON";
    public static final String REACTION_ICON              = "REACTION_ICON";
    public static final String EXCEPTION_ICON             = "EXCEPTION_ICON";
    
    /**
     * RESOURCE is backed by acquiredecl.gif and RESOURCE_USE by usedecl.gif.
     */
    public static final String RESOURCE                   = "RESOURCE";
    public static final String RESOURCE_USE               = "RESOURCE_USE";
    
    public static final String RESOURCE_COLLECTION        = "RESOURCE_COLLECTION";
    public static final String RESOURCE_COLLECTION_ITERATOR   = "RESOURCE_COLLECTION_ITERATOR";
    public static final String RESOURCE_COLLECTION_USE    = "RESOURCE_COLLECTION_USE";
    
    /**
     * Parameter keys map to indecl, outdecl, inoutdecl and localdecl GIFs.
     */
    public static final String IN_PARAMETER               = "IN_PARAMETER";
    public static final String OUT_PARAMETER              = "OUT_PARAMETER";
    public static final String IN_OUT_PARAMETER           = "IN_OUT_PARAMETER";
    public static final String LOCAL_PARAMETER            = "LOCAL_PARAMETER";
    
    /**
     * Declaration kinds, backed by messagedecl, exceptiondecl and channel GIFs.
     */
    public static final String MESSAGE                    = "MESSAGE";
    public static final String EXCEPTION                  = "EXCEPTION";
    public static final String CHANNEL                    = "CHANNEL";
    
    public static final String ABORTER                    = "ABORTER";
    
    
    /**
     * TAKE_NO_WAIT and COPY_IN_AND_OUT are declared apart from the other access modes but are
     * registered alongside them.
     */
    public static final String COPY_OUT                   = "COPY_OUT";
    public static final String COPY_IN                    = "COPY_IN";
    public static final String READ                       = "READ";
    public static final String READ_NO_WAIT               = "READ_NO_WAIT";
    public static final String TAKE                       = "TAKE";
    public static final String WRITE                      = "WRITE";
    public static final String CONSTRAIN                  = "CONSTRAIN";
    
    public static final String TAKE_NO_WAIT               = "TAKE_NO_WAIT";
    public static final String COPY_IN_AND_OUT            = "COPY_IN_AND_OUT";
    
    public static final String STEPS_ICON                 = "STEPS_ICON";
    
    public static final String ROOT_ICON                  = "ROOT_ICON";
    
    public static final String REF_ICON                   = "REF_ICON";
    
    /**
     * The _OVR keys map to error_co, warning_co and the info, import and export decorator GIFs.
     */
    public static final String DOWN_ARROW                 = "DOWN_ARROW";
    public static final String ERROR_OVR                  = "ERROR_OVR";
    public static final String WARN_OVR                   = "WARN_OVR";
    public static final String INFO_OVR                   = "INFO_OVR";
    
    public static final String IMPORT_ROOT                = "IMPORT_ROOT";
    public static final String EXPORT_ROOT                = "EXPORT_ROOT";
    
    public static final String IMPORT_OVR                 = "IMPORT_OVR";
    public static final String EXPORT_OVR                 = "EXPORT_OVR";
    
    /**
     * The leading slash makes createFromFile resolve each file from the classpath root rather than
     * relative to this class's package.
     */
    private static final String bp = "/laser/littlejil/eclipse/icons/";
    
    /**
     * Null until the first getImageRegistry call, and nothing here resets it, so the registry and
     * its images last for the rest of the run.
     */
    private static ImageRegistry reg = null;
    
    /**
     * ImageRegistry's no-argument constructor uses the current thread's SWT display, so the first
     * call must come from a thread that has one, normally the UI thread.
     */
    public static ImageRegistry getImageRegistry () {
        if (reg == null) {
            createImageRegistry();
        }
        return reg;
    }
    
    /**
     * Every key is put into a freshly made registry, which matters because put throws on a key
     * already present. A missing file is not detected here, since a descriptor reads its file only
     * when an image is created from it.
     */
    private static void createImageRegistry () {
        reg = new ImageRegistry();
        reg.put(SUBSTEP_CONNECTOR, ImageDescriptor.createFromFile(ImageManager.class, bp + "substepconnector.gif"));
        reg.put(REACTION_CONNECTOR, ImageDescriptor.createFromFile(ImageManager.class, bp + "reactionconnector.gif"));
        reg.put(HANDLER_CONNECTOR, ImageDescriptor.createFromFile(ImageManager.class, bp + "handlerconnector.gif"));
        reg.put(SIMPLE_HANDLER, ImageDescriptor.createFromFile(ImageManager.class, bp + "simplehandler.gif"));
        reg.put(SEQUENTIAL_BADGE, ImageDescriptor.createFromFile(ImageManager.class, bp + "sequential.gif"));
        reg.put(PARALLEL_BADGE, ImageDescriptor.createFromFile(ImageManager.class, bp + "parallel.gif"));
        reg.put(CHOICE_BADGE, ImageDescriptor.createFromFile(ImageManager.class, bp + "choice.gif"));
        reg.put(TRY_BAGDE, ImageDescriptor.createFromFile(ImageManager.class, bp + "try.gif"));
        reg.put(LEAF_BADGE, ImageDescriptor.createFromFile(ImageManager.class, bp + "leaf.gif"));
        reg.put(POST_IT_ICON, ImageDescriptor.createFromFile(ImageManager.class, bp + "note.gif"));
        
        reg.put(DIAGRAMS_ICON, ImageDescriptor.createFromFile(ImageManager.class, bp + "diagrams.gif"));
        reg.put(DIAGRAM_ICON, ImageDescriptor.createFromFile(ImageManager.class, bp + "diagram.gif"));
        reg.put(MODULE_ICON, ImageDescriptor.createFromFile(ImageManager.class, bp + "module.gif"));
        reg.put(REACTION_ICON, ImageDescriptor.createFromFile(ImageManager.class, bp + "reaction.gif"));

        // EXCEPTION_ICON uses the handler image, not exceptiondecl.gif, which backs EXCEPTION.
        reg.put(EXCEPTION_ICON, ImageDescriptor.createFromFile(ImageManager.class, bp + "handler.gif"));
        
        reg.put(RESOURCE, ImageDescriptor.createFromFile(ImageManager.class, bp + "acquiredecl.gif"));
        reg.put(RESOURCE_USE, ImageDescriptor.createFromFile(ImageManager.class, bp + "usedecl.gif"));
        
        reg.put(RESOURCE_COLLECTION, ImageDescriptor.createFromFile(ImageManager.class, bp + "collectiondecl.gif"));
        reg.put(RESOURCE_COLLECTION_ITERATOR, ImageDescriptor.createFromFile(ImageManager.class, bp + "collectioniterdecl.gif"));
        reg.put(RESOURCE_COLLECTION_USE, ImageDescriptor.createFromFile(ImageManager.class, bp + "collectionusedecl.gif"));
        
        reg.put(IN_PARAMETER, ImageDescriptor.createFromFile(ImageManager.class, bp + "indecl.gif"));
        reg.put(OUT_PARAMETER, ImageDescriptor.createFromFile(ImageManager.class, bp + "outdecl.gif"));
        reg.put(IN_OUT_PARAMETER, ImageDescriptor.createFromFile(ImageManager.class, bp + "inoutdecl.gif"));
        reg.put(LOCAL_PARAMETER, ImageDescriptor.createFromFile(ImageManager.class, bp + "localdecl.gif"));
        
        reg.put(MESSAGE, ImageDescriptor.createFromFile(ImageManager.class, bp + "messagedecl.gif"));
        reg.put(EXCEPTION, ImageDescriptor.createFromFile(ImageManager.class, bp + "exceptiondecl.gif"));
        reg.put(CHANNEL, ImageDescriptor.createFromFile(ImageManager.class, bp + "channel.gif"));
        
        // ABORTER is the only key backed by a PNG file.
        reg.put(ABORTER, ImageDescriptor.createFromFile(ImageManager.class, bp + "stop.png"));
        
        // These puts follow a different order from the declarations, which is harmless because
        // each image is found by key.
        reg.put(COPY_OUT, ImageDescriptor.createFromFile(ImageManager.class, bp + "copy-out.gif"));
        reg.put(COPY_IN_AND_OUT, ImageDescriptor.createFromFile(ImageManager.class, bp + "copy-in-and-out.gif"));
        reg.put(READ, ImageDescriptor.createFromFile(ImageManager.class, bp + "read.gif"));
        reg.put(READ_NO_WAIT, ImageDescriptor.createFromFile(ImageManager.class, bp + "read-no-wait.gif"));
        reg.put(TAKE, ImageDescriptor.createFromFile(ImageManager.class, bp + "take.gif"));
        reg.put(WRITE, ImageDescriptor.createFromFile(ImageManager.class, bp + "write.gif"));
        reg.put(CONSTRAIN, ImageDescriptor.createFromFile(ImageManager.class, bp + "constrain.gif"));
        reg.put(TAKE_NO_WAIT, ImageDescriptor.createFromFile(ImageManager.class, bp + "take-no-wait.gif"));
        reg.put(COPY_IN, ImageDescriptor.createFromFile(ImageManager.class, bp + "copy-in.gif"));
        
        reg.put(STEPS_ICON, ImageDescriptor.createFromFile(ImageManager.class, bp + "step.gif"));
        
        reg.put(ROOT_ICON, ImageDescriptor.createFromFile(ImageManager.class, bp + "root.gif"));
        
        reg.put(REF_ICON, ImageDescriptor.createFromFile(ImageManager.class, bp + "reficon.gif"));
        
        reg.put(DOWN_ARROW, ImageDescriptor.createFromFile(ImageManager.class, bp + "downarrow.gif"));
        reg.put(ERROR_OVR, ImageDescriptor.createFromFile(ImageManager.class, bp + "error_co.gif"));
        reg.put(WARN_OVR, ImageDescriptor.createFromFile(ImageManager.class, bp + "warning_co.gif"));
        reg.put(INFO_OVR, ImageDescriptor.createFromFile(ImageManager.class, bp + "info-decorator.gif"));
        
        reg.put(EXPORT_OVR, ImageDescriptor.createFromFile(ImageManager.class, bp + "export-decorator.gif"));
        reg.put(IMPORT_OVR, ImageDescriptor.createFromFile(ImageManager.class, bp + "import-decorator.gif"));
        
        reg.put(IMPORT_ROOT, ImageDescriptor.createFromFile(ImageManager.class, bp + "import-root.gif"));
        // Here every public key constant has one descriptor. A new constant needs a matching put,
        // or get for it returns null.
        reg.put(EXPORT_ROOT, ImageDescriptor.createFromFile(ImageManager.class, bp + "export-root.gif"));
        
    }
    

}
