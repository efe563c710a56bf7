// Stand-in for the 2D engine's update handler (not the engine itself): only the members this app calls.
package d.a.b.c;

public interface c_2 {

	/** Called once per tick with the seconds since the previous tick. */
	void G(float secondsElapsed);
}
