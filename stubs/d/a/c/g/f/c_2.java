// Stand-in for the 2D engine's sprite group (not the engine itself): only the members this app calls.
package d.a.c.g.f;

public class c_2 extends d.a.c.a_2 {

	public c_2(org.andengine.opengl.c.h.c.a_2 texture, int capacity, org.andengine.opengl.d.e vbo) {
	}

	/** Adds a sprite as a child. */
	public void S0(d.a.c.g.d_2 sprite) {
		Z(sprite);
	}
}
