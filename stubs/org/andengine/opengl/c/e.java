// Stand-in for the 2D engine's texture manager (not the engine itself): only the members this app calls.
package org.andengine.opengl.c;

import java.util.ArrayList;
import java.util.List;

public class e {

	private final List<org.andengine.opengl.c.h.c.a_2> textures = new ArrayList<org.andengine.opengl.c.h.c.a_2>();

	/** Loads a texture; here it is only recorded. */
	public void a(org.andengine.opengl.c.h.c.a_2 texture) {
		textures.add(texture);
	}
}
