// Stand-in for the 2D engine's scene (not the engine itself): only the members this app calls.
package d.a.c.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class e extends d.a.c.a_2 {

	private final List<d.a.b.c.c_2> updateHandlers = new ArrayList<d.a.b.c.c_2>();
	private final List<d.a.c.g.d_2> touchAreas = new ArrayList<d.a.c.g.d_2>();
	private boolean backgroundEnabled = true;

	/** Registers an update handler. */
	public void q0(d.a.b.c.c_2 handler) {
		updateHandlers.add(handler);
	}

	/** Registers a touch area. */
	public void F0(d.a.c.g.d_2 area) {
		touchAreas.add(area);
	}

	/** Enables or disables the background. */
	public void G0(boolean enabled) {
		this.backgroundEnabled = enabled;
	}

	/** For the wallpaper base, which ticks these. */
	public List<d.a.b.c.c_2> getUpdateHandlers() {
		return Collections.unmodifiableList(updateHandlers);
	}

	/** For the wallpaper base, which sends touches to these. */
	public List<d.a.c.g.d_2> getTouchAreas() {
		return Collections.unmodifiableList(touchAreas);
	}
}
