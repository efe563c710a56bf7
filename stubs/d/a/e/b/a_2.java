// Stand-in for the 2D engine's touch event (not the engine itself): a plain data holder.
package d.a.e.b;

public class a_2 {

	/** The MotionEvent action (masked); x and y are in scene coordinates. */
	public final int action;
	public final float x, y;

	public a_2(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}
}
