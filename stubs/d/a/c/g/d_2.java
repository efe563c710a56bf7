// Stand-in for the 2D engine's sprite (not the engine itself): only the members this app calls.
package d.a.c.g;

public class d_2 extends d.a.c.a_2 {

	private float width, height;
	private float alpha = 1f;
	private float red = 1f, green = 1f, blue = 1f;
	private int blendSource, blendDestination;

	public d_2(float x, float y, org.andengine.opengl.c.j.d_2 region, org.andengine.opengl.d.e vbo) {
		this(x, y, (org.andengine.opengl.c.j.b_2) region, vbo);
	}

	/** For subclasses built on any kind of region; the size is taken from the region. */
	protected d_2(float x, float y, org.andengine.opengl.c.j.b_2 region, org.andengine.opengl.d.e vbo) {
		super(x, y);
		this.width = region.getWidth();
		this.height = region.getHeight();
	}

	public float I0() {
		return width;
	}

	public float H0() {
		return height;
	}

	public void O0(float width) {
		this.width = width;
	}

	public void M0(float height) {
		this.height = height;
	}

	public void N0(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** Sets the alpha. */
	public void e(float alpha) {
		this.alpha = alpha;
	}

	public float e0() {
		return alpha;
	}

	/** Sets the colour. */
	public void s0(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/** Sets the blend function. */
	public void F0(int source, int destination) {
		this.blendSource = source;
		this.blendDestination = destination;
	}

	/** Touch callback for a registered touch area; local coordinates are relative to the sprite. */
	public boolean n(d.a.e.b.a_2 event, float localX, float localY) {
		return false;
	}

	/** Pre-draw hook; nothing is drawn. */
	protected void o0(org.andengine.opengl.util.c_2 glState, d.a.b.b.a_2 camera) {
	}
}
