// Stand-in for the 2D engine's populate-scene callback (not the engine itself).
package d.a.f.a_2;

public interface c_2 {

	void a();
}
