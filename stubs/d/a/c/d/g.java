// Stand-in for the 2D engine's loop modifier (not the engine itself): a plain data holder.
package d.a.c.d;

public class g implements e {

	public final e modifier;

	public g(e modifier) {
		this.modifier = modifier;
	}
}
