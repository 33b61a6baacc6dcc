// Stand-in for the AST library laser.lj, written from the plug-in's calls.
package laser.lj.ast.spatial;

import java.io.Serializable;

/**
 * An immutable integer point of a diagram.
 */
public final class Point implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int x;
	private final int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
