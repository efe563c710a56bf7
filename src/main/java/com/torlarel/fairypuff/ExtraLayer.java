package com.torlarel.fairypuff;

/**
 * The ghost: one sprite, shown while the ghost setting is on.
 */
public class ExtraLayer {
	private GameState gameState = GameState.getInstance();
	private d.a.c.g.d_2 ghost;

	public void load(org.andengine.opengl.d.e vbom) {
		ghost = new d.a.c.g.d_2(500, 250, gameState.material2TextureRegions.get(40), vbom);
		gameState.upperMiddleLayer.Z(ghost);
	}

	public void update() {
		ghost.A0(gameState.ghost);
	}

	public void refresh() {
		// nothing moves per frame
	}
}
