// Stand-in for the 2D engine's texture region (not the engine itself): only the members this app calls.
package org.andengine.opengl.c.j;

public class d_2 extends b_2 {

	private final float left, top, width, height;

	public d_2(org.andengine.opengl.c.h.c.a_2 texture, float left, float top, float width, float height) {
		super(texture);
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}
}
