// Stand-in for the 2D engine's texture options (not the engine itself): only the member this app uses.
package org.andengine.opengl.c;

public class f {

	public static final f g = new f();

	private f() {
	}
}
