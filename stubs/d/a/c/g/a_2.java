// Stand-in for the 2D engine's tiled sprite (not the engine itself): only the members this app calls.
package d.a.c.g;

public class a_2 extends d_2 {

	private int currentTile;

	public a_2(float x, float y, org.andengine.opengl.c.j.f region, org.andengine.opengl.d.e vbo) {
		super(x, y, region, vbo);
	}

	/** Sets the current tile index. */
	public void X0(int tile) {
		this.currentTile = tile;
	}
}
