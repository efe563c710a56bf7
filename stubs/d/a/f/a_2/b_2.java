// Stand-in for the 2D engine's create-scene callback (not the engine itself).
package d.a.f.a_2;

public interface b_2 {

	void a(d.a.c.e.e scene);
}
