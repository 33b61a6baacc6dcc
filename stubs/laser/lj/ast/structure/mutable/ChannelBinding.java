// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure.mutable;

/**
 * A channel binding that can be edited.
 */
public interface ChannelBinding extends laser.lj.ast.structure.ChannelBinding, Binding {

	/** Fires "mode". */
	void setMode(Mode mode);

	/** Fires "channelName". */
	void setChannelName(String name);
}
