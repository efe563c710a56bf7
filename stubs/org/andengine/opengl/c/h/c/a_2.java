// Stand-in for the 2D engine's bitmap texture atlas (not the engine itself): only the members this app calls.
package org.andengine.opengl.c.h.c;

public class a_2 {

	private final int width, height;

	public a_2(org.andengine.opengl.c.e textureManager, int width, int height, org.andengine.opengl.c.f options) {
		this.width = width;
		this.height = height;
	}
}
