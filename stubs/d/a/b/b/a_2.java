// Stand-in for the 2D engine's camera (not the engine itself): only the members this app calls.
package d.a.b.b;

public class a_2 {

	private float x, y, width, height;

	public a_2(float x, float y, float width, float height) {
		H(x, y, width, height);
	}

	/** Sets the bounds. */
	public void H(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** Accepted and ignored: nothing in this stand-in depends on it. */
	public void I(float first, float second) {
	}

	/** Accepted and ignored: nothing in this stand-in depends on it. */
	public void K(boolean enabled) {
	}

	/** For the wallpaper base, which maps touches into the camera's size. */
	public float getWidth() {
		return width;
	}

	/** For the wallpaper base, which maps touches into the camera's size. */
	public float getHeight() {
		return height;
	}
}
