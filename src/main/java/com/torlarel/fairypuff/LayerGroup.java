package com.torlarel.fairypuff;

/**
 * The background elements: one sprite per choice 0 to 5 over the background, of which update
 * shows the chosen one (-1 shows none).
 */
public class LayerGroup {
	private GameState gameState = GameState.getInstance();
	private d.a.c.g.d_2[] elements = new d.a.c.g.d_2[6];

	public void load(org.andengine.opengl.d.e vbom) {
		for (int i = 0; i < elements.length; i++) {
			elements[i] = new d.a.c.g.d_2(160, 480, gameState.material1TextureRegions.get(40 + i), vbom);
			gameState.bottomLayer.Z(elements[i]);
		}
	}

	public void update(int bgElements) {
		for (int i = 0; i < elements.length; i++) {
			elements[i].A0(i == bgElements);
		}
	}

	public void refresh() {
		// nothing moves per frame
	}
}
