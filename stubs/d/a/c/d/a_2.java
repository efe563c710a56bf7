// Stand-in for the 2D engine's alpha modifier (not the engine itself): a plain data holder.
package d.a.c.d;

public class a_2 implements e {

	public final float duration;
	public final float fromAlpha, toAlpha;

	public a_2(float duration, float fromAlpha, float toAlpha) {
		this.duration = duration;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}
}
