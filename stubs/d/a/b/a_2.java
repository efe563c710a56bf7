// Stand-in for the 2D engine's engine object (not the engine itself): only the members this app calls.
package d.a.b;

public class a_2 {

	private final org.andengine.opengl.c.e textureManager = new org.andengine.opengl.c.e();
	private d.a.c.h.a_2 scene;

	/** Sets the scene. */
	public void y(d.a.c.h.a_2 scene) {
		this.scene = scene;
	}

	/** Returns the texture manager. */
	public org.andengine.opengl.c.e k() {
		return textureManager;
	}

	/** Resume; nothing runs here, the wallpaper base does the ticking. */
	public void C() {
	}
}
