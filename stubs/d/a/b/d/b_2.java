// Stand-in for the 2D engine's engine options (not the engine itself): only the members this app calls.
package d.a.b.d;

public class b_2 {

	private final boolean fullScreen;
	private final e orientation;
	private final d.a.b.d.i.c_2 resolution;
	private final d.a.b.b.a_2 camera;
	private final h touchOptions = new h();

	public b_2(boolean fullScreen, e orientation, d.a.b.d.i.c_2 resolution, d.a.b.b.a_2 camera) {
		this.fullScreen = fullScreen;
		this.orientation = orientation;
		this.resolution = resolution;
		this.camera = camera;
	}

	/** Returns the touch options. */
	public h e() {
		return touchOptions;
	}

	/** For the wallpaper base, which maps touches into the camera's size. */
	public d.a.b.b.a_2 getCamera() {
		return camera;
	}
}
