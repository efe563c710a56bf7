// Stand-in for the 2D engine's touch options (not the engine itself): only the members this app calls.
package d.a.b.d;

public class h {

	private boolean enabled;

	public void c(boolean enabled) {
		this.enabled = enabled;
	}
}
