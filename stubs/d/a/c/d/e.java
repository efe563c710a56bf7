// Stand-in for the 2D engine's entity modifier type (not the engine itself): what the modifiers below share.
package d.a.c.d;

public interface e {
}
