// Stand-in for the 2D engine's tiled texture region (not the engine itself): only the members this app calls.
package org.andengine.opengl.c.j;

public class f extends b_2 {

	private final b_2[] tiles;

	public f(org.andengine.opengl.c.h.c.a_2 texture, b_2[] tiles) {
		super(texture);
		this.tiles = tiles;
	}

	/** The size of the first tile. */
	@Override
	public float getWidth() {
		return tiles[0].getWidth();
	}

	@Override
	public float getHeight() {
		return tiles[0].getHeight();
	}
}
