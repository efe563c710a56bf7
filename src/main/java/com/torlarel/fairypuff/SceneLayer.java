package com.torlarel.fairypuff;

/**
 * One Christmas item beside the pet, shown while the Christmas items setting is on. Each instance
 * takes the next place and region.
 */
public class SceneLayer {
	private static int count = 0;
	private GameState gameState = GameState.getInstance();
	private int index;
	private d.a.c.g.d_2 item;

	public SceneLayer() {
		index = count++ % 3;
	}

	public void load(org.andengine.opengl.d.e vbom) {
		item = new d.a.c.g.d_2(200 + index * 120, 600, gameState.material2TextureRegions.get(44 + index), vbom);
		gameState.backLayer.Z(item);
	}

	public void update() {
		item.A0(gameState.xmasItems);
	}

	public void refresh() {
		// nothing moves per frame
	}
}
