package com.torlarel.fairypuff;

/**
 * The New Year rockets: sprites over the scene, shown while the rockets setting is on. They are
 * placed in screen coordinates, so pause re-lays them after an orientation change.
 */
public class Overlay {
	private GameState gameState = GameState.getInstance();
	private d.a.c.a_2 container;
	private d.a.c.g.d_2[] rockets = new d.a.c.g.d_2[3];

	public void load(org.andengine.opengl.d.e vbom) {
		container = new d.a.c.a_2();
		gameState.topLayer.Z(container);
		for (int i = 0; i < rockets.length; i++) {
			rockets[i] = new d.a.c.g.d_2(60 + i * 150, 80, gameState.material2TextureRegions.get(43), vbom);
			container.Z(rockets[i]);
		}
		pause();
	}

	public void refresh() {
		for (int i = 0; i < rockets.length; i++) {
			rockets[i].A0(gameState.rockets);
		}
	}

	public void pause() {
		if (container != null)
			container.t0(-gameState.cameraX, gameState.cameraY);
	}
}
