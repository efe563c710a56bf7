// Stand-in for the 2D engine's create-resources callback (not the engine itself).
package d.a.f.a_2;

public interface a_3 {

	void a();
}
