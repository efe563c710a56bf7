// Stand-in for the 2D engine's texture region base (not the engine itself): only the members this app calls.
package org.andengine.opengl.c.j;

public abstract class b_2 {

	private final org.andengine.opengl.c.h.c.a_2 texture;

	protected b_2(org.andengine.opengl.c.h.c.a_2 texture) {
		this.texture = texture;
	}

	/** Returns the texture. */
	public org.andengine.opengl.c.h.c.a_2 g() {
		return texture;
	}

	public abstract float getWidth();

	public abstract float getHeight();
}
