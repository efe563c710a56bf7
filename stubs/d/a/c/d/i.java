// Stand-in for the 2D engine's sequence modifier (not the engine itself): a plain data holder.
package d.a.c.d;

public class i implements e {

	public final e[] modifiers;

	public i(e... modifiers) {
		this.modifiers = modifiers;
	}
}
