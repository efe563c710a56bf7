// Stand-in for the 2D engine's delay modifier (not the engine itself): a plain data holder.
package d.a.c.d;

public class b_2 implements e {

	public final float duration;

	public b_2(float duration) {
		this.duration = duration;
	}
}
