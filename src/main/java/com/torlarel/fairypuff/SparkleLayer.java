package com.torlarel.fairypuff;

/**
 * The Christmas lights: a row of small sprites along the top, shown while the setting is on.
 * Every half second the even and the odd lights swap between full and half alpha.
 */
public class SparkleLayer {
	private GameState gameState = GameState.getInstance();
	private d.a.c.g.d_2[] lights = new d.a.c.g.d_2[6];

	public void load(org.andengine.opengl.d.e vbom) {
		for (int i = 0; i < lights.length; i++) {
			lights[i] = new d.a.c.g.d_2(180 + i * 80, 180,
					gameState.material2TextureRegions.get(41 + i % 2), vbom);
			RandomUtils.getInstance().scaleSprite(lights[i], 0.25f);
			gameState.frontLayer.Z(lights[i]);
		}
	}

	public void update() {
		for (int i = 0; i < lights.length; i++) {
			lights[i].A0(gameState.xmasLights);
		}
	}

	public void refresh() {
		boolean even = (System.currentTimeMillis() / 500) % 2 == 0;
		for (int i = 0; i < lights.length; i++) {
			lights[i].e((i % 2 == 0) == even ? 1f : 0.5f);
		}
	}
}
