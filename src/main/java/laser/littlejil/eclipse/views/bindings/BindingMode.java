package laser.littlejil.eclipse.views.bindings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import laser.lj.ast.structure.Binding;
import laser.lj.ast.structure.ChannelBinding;
import laser.lj.ast.structure.ConstantBinding;
import laser.lj.ast.structure.ScopeBinding;

/**
 * Describes how a channel or parameter binding is used.
 */
public enum BindingMode {
	/**
	 * Arguments are display name, description, image key, model mode and binding class. The
	 * display name is the key for getByName and the proposal content, so it must be unique.
	 */
	IN("In", "Copy In", "COPY_IN", ScopeBinding.Mode.COPY_IN, ScopeBinding.class), 
	OUT("Out", "Copy Out", "COPY_OUT", ScopeBinding.Mode.COPY_OUT, ScopeBinding.class), 
	INANDOUT("InOut", "Copy In and Out", "COPY_IN_AND_OUT", ScopeBinding.Mode.COPY_IN_AND_OUT, ScopeBinding.class),
	CONSTRAIN("Constrain", "Resource Constrain", "CONSTRAIN", ScopeBinding.Mode.CONSTRAIN, ScopeBinding.class),
	/**
	 * Has no model mode, so it never enters byMode. getMode maps a ConstantBinding to it directly.
	 */
	CONSTANT("Constant", "Local setting", "LOCAL_PARAMETER", null, ConstantBinding.class),
	WRITE("Write", "Write","WRITE", ChannelBinding.Mode.WRITE, ChannelBinding.class),
	READ("Read", "Blocking Read","READ", ChannelBinding.Mode.READ, ChannelBinding.class),
	TAKE("Take", "Blocking Take","TAKE", ChannelBinding.Mode.TAKE, ChannelBinding.class),
	READNOWAIT("ReadNoWait", "Non-blocking Read","READ_NO_WAIT", ChannelBinding.Mode.READ_NOWAIT, ChannelBinding.class),
	WRITENOWAIT("TakeNoWait", "Non-blocking Write","TAKE_NO_WAIT", ChannelBinding.Mode.TAKE_NOWAIT, ChannelBinding.class);
	
	/**
	 * Enum constants are built before these static fields are initialised. The maps are therefore
	 * filled in the static block below, not in the constructor, where they would still be null.
	 */
	static HashMap<String, BindingMode> byName = new HashMap<String, BindingMode>();
	static HashMap<Class, List<BindingMode>>byType = new HashMap<Class, List<BindingMode>>();
	static HashMap<Object, BindingMode>byMode = new HashMap<Object, BindingMode>();
	static {
		// byType lists keep declaration order, which becomes the order in which proposals appear.
		for(BindingMode mode : values()) {
			if(!byType.containsKey(mode.bindingType))
				byType.put(mode.bindingType, new ArrayList<BindingMode>());
			byType.get(mode.bindingType).add(mode);
			byName.put(mode.getName(), mode);
			if(mode.getMode() != null)
				byMode.put(mode.getMode(), mode);
		}
	}
	
	String name;
	String desc;
	String imageName;
	Object mode;
	Class bindingType;

	private BindingMode(String name, String desc, String imageName, Object mode, Class bindingType) {
		this.name = name;
		this.desc = desc;
		this.imageName = imageName;
		this.mode = mode;
		this.bindingType = bindingType;
	}
	
	public String getImageName() {
		return imageName;
	}

	public String getDesc() {
		return desc;
	}

	public Object getMode() {
		return mode;
	}
	
	public String getName() {
		return name;
	}
	
	public Class getBindingType() {
		return bindingType;
	}
	
	/**
	 * Returns the list of proposals for the given binding.  If no proposals
	 * (ie the binding is something that we haven't handled) this will return
	 * the empty list.
	 */
	public static List<BindingMode> getOptions(Binding b) {
		// HashMap key order is unspecified. If b were an instance of several registered classes,
		// the list returned would depend on that order. A null binding matches no class and gets
		// the empty list.
		Iterator iterator = byType.keySet().iterator();
		while(iterator.hasNext()) {
			Class type = (Class)iterator.next();
			if(type.isInstance(b))
				return byType.get(type);
		}
		return Collections.emptyList();
	}
	
	/**
	 * Returns the type of the binding.  May return null if the binding
	 * is not one that we support, or if the mode is not valid.
	 */
	public static BindingMode getMode(Binding b) {
		if(b instanceof ConstantBinding) {
			return CONSTANT;
		}
		else if(b instanceof ScopeBinding) {
			// Null when the binding's mode has no entry in byMode.
			return byMode.get(((ScopeBinding)b).getMode());
		}
		else if(b instanceof ChannelBinding) {
			return byMode.get(((ChannelBinding)b).getMode());
		}
		return null;
	}
	
	/**
	 * Returns the BindingMode which has the given name.  This can be used to
	 * map between different descriptions, ie from the internal name to something
	 * displayable to the user.
	 */
	public static BindingMode getByName(String name) {
		return byName.get(name);
	}
}
