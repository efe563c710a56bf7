// Stand-in for the 2D engine's ease function (not the engine itself): only the members this app calls.
package d.a.g.i.i;

public class a_2 {

	private static final a_2 INSTANCE = new a_2();

	private a_2() {
	}

	/** Returns the shared instance. */
	public static a_2 b() {
		return INSTANCE;
	}
}
