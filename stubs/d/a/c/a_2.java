// Stand-in for the 2D engine's entity (not the engine itself): only the members this app calls.
package d.a.c;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

	private float x, y;
	private float scale = 1f;
	private float rotation;
	private boolean visible = true;
	private float rotationCenterX, rotationCenterY;
	private float scaleCenterX, scaleCenterY;
	private a_2 parent;
	private final List<a_2> children = new ArrayList<a_2>();
	private final List<d.a.c.d.e> modifiers = new ArrayList<d.a.c.d.e>();

	public a_2() {
	}

	public a_2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** Attaches a child. */
	public void Z(a_2 child) {
		child.parent = this;
		children.add(child);
	}

	/** Sets the position. */
	public void t0(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float F() {
		return x;
	}

	public float Q() {
		return y;
	}

	/** Sets the scale. */
	public void x0(float scale) {
		this.scale = scale;
	}

	/** Sets the rotation in degrees. */
	public void v0(float degrees) {
		this.rotation = degrees;
	}

	public void A0(boolean visible) {
		this.visible = visible;
	}

	public boolean A() {
		return visible;
	}

	/** Sets the rotation centre. */
	public void y0(float x, float y) {
		this.rotationCenterX = x;
		this.rotationCenterY = y;
	}

	/** Sets the scale centre. */
	public void w0(float x, float y) {
		this.scaleCenterX = x;
		this.scaleCenterY = y;
	}

	/** Sets the scale centre's y. */
	public void z0(float y) {
		this.scaleCenterY = y;
	}

	/** Copies the position of another entity. */
	public void u0(a_2 other) {
		t0(other.x, other.y);
	}

	/** Takes a modifier; it is kept but not run. */
	public void p0(d.a.c.d.e modifier) {
		modifiers.add(modifier);
	}

	/** Converts a local point to scene coordinates: own and parents' positions, no scale or rotation. */
	public float[] a0(float localX, float localY) {
		float sceneX = localX;
		float sceneY = localY;
		for (a_2 entity = this; entity != null; entity = entity.parent) {
			sceneX += entity.x;
			sceneY += entity.y;
		}
		return new float[] { sceneX, sceneY };
	}
}
