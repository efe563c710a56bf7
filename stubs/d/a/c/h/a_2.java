// Stand-in for the 2D engine's plain scene (not the engine itself): only the members this app calls.
package d.a.c.h;

public class a_2 extends d.a.c.a_2 {
}
