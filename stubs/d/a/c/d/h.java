// Stand-in for the 2D engine's scale modifier (not the engine itself): a plain data holder.
package d.a.c.d;

/**
 * Only holds values; AndEngine's scale modifier instead scales its entity over the duration.
 */
public class h implements e {

	public final float duration;
	public final float fromScaleX, toScaleX, fromScaleY, toScaleY;
	public final d.a.g.i.i.a_2 ease;

	public h(float duration, float fromScale, float toScale) {
		this(duration, fromScale, toScale, fromScale, toScale, null);
	}

	public h(float duration, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY) {
		this(duration, fromScaleX, toScaleX, fromScaleY, toScaleY, null);
	}

	public h(float duration, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY,
			d.a.g.i.i.a_2 ease) {
		this.duration = duration;
		this.fromScaleX = fromScaleX;
		this.toScaleX = toScaleX;
		this.fromScaleY = fromScaleY;
		this.toScaleY = toScaleY;
		this.ease = ease;
	}
}
