/*
 * Runs six drops that move down, grow, fade and swing each frame while they are above -height -
 * 100. Only while actionState is 3 can a drop restart, at x 350 to 379 and y 150. In any other
 * state, each drop's alpha falls by 0.1 per unit of frameTime as long as it stays above 0.
 */
package com.torlarel.fairypuff;

import android.opengl.GLES20;

import java.util.Random;

public class RainManager {
	private GameState gameState;
	/**
	 * static, so every instance shares these six drops, and each load replaces them.
	 */
	public static Drop[] drops = new Drop[6];
	private Random random;

	public class Drop {
		private float y;
		private float x;
		private float scale;
		private float alpha;
		private boolean swingingBack;
		private float angle;
		private float swingSpeed;
		private d.a.c.g.d_2 sprite;
	}

	public RainManager() {
		gameState = GameState.getInstance();
		PetController.getInstance();
		random = new Random();
	}

	public void load(org.andengine.opengl.d.e vbom) {
		for (int i = 0; i < 6; i++) {
			drops[i] = new Drop();
			drops[i].sprite = new d.a.c.g.d_2(0, -50, GameState.getInstance().material0TextureRegions.get(4), vbom);
			gameState.upperMiddleLayer.Z(drops[i].sprite);
			drops[i].sprite.F0(GLES20.GL_SRC_ALPHA, 1);
			drops[i].sprite.e(0.3f);
			drops[i].swingSpeed = random.nextFloat() * 10;
			drops[i].angle = random.nextInt(10) - 5;
		}
	}

	public void refresh() {
		for (int i = 0; i < 6; i++) {
			// A fresh Drop starts at y 0 with scale and alpha 0, so it first falls from y 0 before
			// it can restart.
			if (drops[i].y < (-drops[i].sprite.H0() - 100) && PetController.getInstance().actionState == 3) {
				respawn(drops[i]);
			}
			if (drops[i].y > (-drops[i].sprite.H0() - 100)) {
				drops[i].y -= LiveWallpaper.frameTime * 20.0f;
				// The 0.05d and 0.02d make these double sums, which the compound assignments
				// narrow back to float.
				drops[i].scale += LiveWallpaper.frameTime * 0.05d;
				drops[i].alpha -= LiveWallpaper.frameTime * 0.02d;
				if (drops[i].alpha < 0.0f) {
					drops[i].alpha = 0.01f;
				}
				sway(drops[i]);
				drops[i].sprite.x0(drops[i].scale);
				drops[i].sprite.e(drops[i].alpha);
				drops[i].sprite.v0(drops[i].angle);
				drops[i].sprite.t0(drops[i].x, drops[i].y);
			}
			if (PetController.getInstance().actionState != 3
					&& (drops[i].alpha - LiveWallpaper.frameTime * 0.1f) > 0.0f) {
				drops[i].alpha -= LiveWallpaper.frameTime * 0.1f;
			}
		}
	}

	// restarts a drop only when no other drop is still near the start height
	private void respawn(Drop drop) {
		boolean clear = true;
		for (int i = 0; i < 6; i++) {
			// With a sprite height of 40, any drop above y 150 - 40 - 15 = 95 blocks the restart,
			// which keeps the drops spaced apart.
			if (drops[i].y > 150.0f - drops[i].sprite.H0() - 15.0f)
				clear = false;
		}
		if (clear) {
			drop.x = random.nextInt(30) + 350;
			drop.y = 150;
			drop.scale = 0.5f;
			drop.alpha = 0.35f;
		}
	}

	private void sway(Drop drop) {
		if (drop.angle > 5) {
			drop.swingingBack = true;
		}
		if (drop.angle < -5) {
			drop.swingingBack = false;
		}
		if (drop.swingingBack) {
			drop.angle -= LiveWallpaper.frameTime * (drop.swingSpeed + 10.0f);
		}
		if (!drop.swingingBack) {
			drop.angle += LiveWallpaper.frameTime * (drop.swingSpeed + 10.0f);
		}
	}
}
