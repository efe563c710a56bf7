// Stand-in for the 2D engine's GL state (not the engine itself): only the members this app calls.
package org.andengine.opengl.util;

public class c_2 {

	/** Nothing is drawn, so there is no state to change. */
	public void l() {
	}
}
