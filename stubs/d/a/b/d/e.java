// Stand-in for the 2D engine's screen orientation (not the engine itself): only the constant this app uses.
package d.a.b.d;

public enum e {
	PORTRAIT_FIXED
}
