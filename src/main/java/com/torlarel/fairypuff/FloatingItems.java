/*
 * Keeps five bubble sprites drifting across the scene. load builds each sprite with a touch
 * handler and a paired burst sprite. update passes gameState.bubbles to each sprite's A0. refresh
 * moves the sprites each frame and sends any that leave the view back through respawn. A touch
 * while bubbles is set plays a sound, places that Item's burst over the sprite and respawns the
 * sprite, so the two sprites are tied through the Item that holds both.
 */
package com.torlarel.fairypuff;

public class FloatingItems {
	/**
	 * Pairs a drifting sprite with its burst sprite and its own drift speeds; refresh multiplies
	 * these speeds by 20 and 40 per unit of frameTime.
	 */
	private class Item {
		d.a.c.g.d_2 sprite;
		d.a.c.g.d_2 burst;
		float speedX;
		float speedY;
	}

	private Item items[];
	private GameState gameState;
	private RandomUtils random;

	public FloatingItems() {
		gameState = GameState.getInstance();
		random = RandomUtils.getInstance();
		items = new Item[5];
	}

	public void load(org.andengine.opengl.d.e vbom) {
		for (int i = 0; i < items.length; i++) {
			items[i] = new Item();
			// Captured as a final local because the anonymous touch handler cannot read the loop
			// counter, so each handler keeps its own Item.
			final Item item = items[i];
			items[i].sprite = new d.a.c.g.d_2(random.randomFloat(-100, 600),
					random.randomFloat(100, 800),
					gameState.material0TextureRegions.get(45), vbom) {
				@Override
				public boolean n(d.a.e.b.a_2 arg0, float arg1, float arg2) {
					if (gameState.bubbles) {
					SoundManager.getInstance().playWithRate(28,random.randomFloat(1, 2));
						// centre the burst on the touched item and play it
						item.burst.t0(item.sprite.F()
										+ item.sprite.I0() / 2.0f
						- item.burst.I0() / 2.0f, item.sprite.Q()
										+ item.sprite.H0() / 2.0f
								- item.burst.H0() / 2.0f);
						item.burst.x0(3);
						item.burst.e(1);
						item.burst.p0(new d.a.c.d.h(
										0.3f,
										1, 3.5f));
						item.burst.p0(new d.a.c.d.a_2(
										0.3f,
										1, 0));
						// Respawning right after the burst is placed moves the sprite away at
						// once, while the burst stays where the touch was.
						respawn(item);
					}
					return super.n(arg0, arg1, arg2);
				}
			};
			gameState.gameScene
					.F0(items[i].sprite);
			items[i].sprite.p0(new d.a.c.d.g(
					new d.a.c.d.i(
							new d.a.c.d.h(
									random.randomFloat(1.0f, 2.0f), 1,
									1.2f),
							new d.a.c.d.h(
									random.randomFloat(1.0f, 2.0f), 1.2f,
									1))
					));
			items[i].speedX = random.randomFloat(1.0f, 1.5f);
			items[i].speedY = random.randomFloat(1.0f, 1.5f);
			gameState.upperMiddleLayer.Z(items[i].sprite);
			items[i].burst = new d.a.c.g.d_2(0, 0,
					gameState.material0TextureRegions.get(46), vbom) {
				@Override
				public void e(float arg0) {
					super.e(arg0);
					super.s0(arg0, arg0, arg0);
				}
			};
			gameState.upperMiddleLayer.Z(items[i].burst);
			items[i].burst.e(0);
			items[i].burst.y0(
					items[i].burst.I0() / 2.0f, items[i].burst.H0() / 2.0f);
		}
	}

	public void respawn(Item item) {
		item.sprite.t0(
				(-random.randomFloat(1.0f, 3.0f) * 140)
						- gameState.cameraX, random.randomFloat(700,
						1000));
		// Respawned items pick speeds from 1 to 5, a wider range than the 1 to 1.5 picked at load,
		// so items can drift faster after their first pass.
		item.speedX = random.randomFloat(1.0f, 5.0f);
		item.speedY = random.randomFloat(1.0f, 5.0f);
	}

	public void update() {
		for (int i = 0; i < items.length; i++) {
			items[i].sprite.A0(gameState.bubbles);
		}
	}

	public void refresh() {
		if (gameState.bubbles) {
			for (int i = 0; i < items.length; i++) {
				// Adds 20 * frameTime * speedX to x and subtracts 40 * frameTime * speedY from y;
				// for example, speedX 1.2 and frameTime 0.016 give an x step of about 0.38.
				items[i].sprite.t0(
						items[i].sprite.F() + 20 * LiveWallpaper.frameTime
								* items[i].speedX,
						items[i].sprite.Q() - 40 * LiveWallpaper.frameTime
								* items[i].speedY);
				// Example: with cameraWidth 800 and cameraX 0, an item is respawned once x passes
				// 800. The y test uses "less than" because y only decreases here, so an item is
				// also respawned once y drops below cameraY - 140.
				if (items[i].sprite.F() > gameState.cameraWidth
						- gameState.cameraX
						|| items[i].sprite.Q() < gameState.cameraY - 140) {
					respawn(items[i]);
				}
			}
		}
	}

}
