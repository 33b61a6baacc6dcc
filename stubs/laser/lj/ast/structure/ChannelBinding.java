// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.structure;

/**
 * Binding of a child parameter to a channel.
 */
public interface ChannelBinding extends Binding {

	enum Mode {
		WRITE, READ, TAKE, READ_NOWAIT, TAKE_NOWAIT
	}

	/** READ for a new binding. */
	Mode getMode();

	String getChannelName();
}
