// Stand-in for the 2D engine's fixed-ratio resolution policy (not the engine itself): a plain data holder.
package d.a.b.d.i;

public class c_2 {

	public final float width, height;

	public c_2(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
