/*
 * Animates the hero as five layered parts driven by PetController's actionState. load spreads the
 * parts over back, middle and front layers, adds a shadow sprite, and places the hero sprite
 * inside partThree. Each frame, refresh runs one handler after another; each handler acts only in
 * its own states and changes targetX, targetY, scale, swayAngle, visible or the shadow. The final
 * values are then pushed to all five parts. The timed handlers share startTime, start when busy is
 * seen, and set actionState back to 0 when they finish.
 */
package com.torlarel.fairypuff;

public class HeroController {
	public d.a.c.a_2 partOne;
	public d.a.c.a_2 partTwo;
	public d.a.c.a_2 partThree;
	public d.a.c.a_2 partFour;
	public d.a.c.a_2 partFive;
	private GameState gameState = GameState.getInstance();
	private PetController petController = PetController.getInstance();
	ScenePanel scenePanel = new ScenePanel();
	public StoryDirector story = new StoryDirector();
	/**
	 * targetX and targetY are added to partOne's position and to the hit test; settle eases them
	 * toward 0 in states 0 and 4.
	 */
	private float targetX;
	private float targetY;
	private float offsetX;
	private float offsetY;
	private float baseX;
	private float scale = 1;
	private float spinScale = 1;
	/**
	 * static, so every HeroController instance shares this angle.
	 */
	static float swayAngle;
	private boolean visible;
	private Oscillator oscillator;
	private boolean pulsingUp;
	boolean spinActive = false;
	boolean timing = false;
	float spinSpeed = 1;
	private long startTime;
	boolean fallActive;
	private d.a.c.g.d_2 heroSprite;
	private d.a.c.g.d_2 shadowSprite;

	public void load(org.andengine.opengl.d.e vbom) {
		partOne = new d.a.c.a_2(0, 0);
		partOne.y0(390, 420);
		gameState.backLayer.Z(partOne);
		partTwo = new d.a.c.a_2(0, 0);
		partTwo.y0(390, 420);
		gameState.middleLayer.Z(partTwo);
		partThree = new d.a.c.a_2(0, 0);
		partThree.y0(390, 420);
		gameState.middleLayer.Z(partThree);
		partFour = new d.a.c.a_2(0, 0);
		partFour.y0(390, 420);
		gameState.frontLayer.Z(partFour);
		partFive = new d.a.c.a_2(0, 0);
		partFive.y0(390, 420);
		gameState.frontLayer.Z(partFive);
		setTargets(393, 500);
		shadowSprite = RandomUtils.getInstance().createSprite(209, 474,
				gameState.material0TextureRegions.get(26), vbom);
		shadowSprite.y0(shadowSprite.I0(), shadowSprite.H0());
		RandomUtils.getInstance().scaleSprite(shadowSprite, 2);
		gameState.lowerMiddleLayer.Z(shadowSprite);
		spinScale = 1;
		shadowSprite.x0(spinScale);
		// baseX keeps the shadow's x after setup; wave and bounce move the shadow around it by
		// swayAngle * 1.3.
		baseX = shadowSprite.F();
		heroSprite = RandomUtils.getInstance().createSprite(162, 150,
				gameState.material0TextureRegions.get(9), vbom);
		partThree.Z(heroSprite);
		story.load(vbom);
		scenePanel.load(vbom);
		targetY = 0;
		spinActive = false;
		oscillator = new Oscillator();
		visible = true;
	}

	public boolean isTouchingHero() {
		return isTouching(heroSprite);
	}

	// hit test of the current touch point against the sprite, shifted by the hero and camera offsets
	public boolean isTouching(d.a.c.g.d_2 sprite) {
		boolean touchOk = false;
		if (sprite != null) {
			float x = d.a.d.b.a.a_2.l * gameState.scaleX;
			float y = d.a.d.b.a.a_2.m_2 * gameState.scaleY;
			float left = sprite.F() + targetX + gameState.cameraX;
			// cameraX is added while cameraY is subtracted. Example: a sprite at 162, 150 with
			// zero targets, cameraX 10 and cameraY 0 gives left 172 and bottom 150, so a touch at
			// 200, 200 hits only if the sprite is wider than 28 and taller than 50.
			float bottom = sprite.Q() + targetY - gameState.cameraY;
			if (x > left && x < left + sprite.I0() && y > bottom
					&& y < bottom + sprite.H0()) {
				touchOk = true;
			}
		}
		return touchOk;
	}

	public void update() {
		// bodyIndex 0, 1 and 2 pass (1,1,1), (1,0.6,1) and (0.6,1,1) to s0; any other value leaves
		// the last values in place.
		if (gameState.bodyIndex == 0)
			heroSprite.s0(1, 1, 1);
		if (gameState.bodyIndex == 1)
			heroSprite.s0(1, 0.6f, 1);
		if (gameState.bodyIndex == 2)
			heroSprite.s0(0.6f, 1, 1);
		scenePanel.update();
	}

	public void refresh() {
		story.update();

		// Each handler checks actionState itself. State 3 is handled by both pulse and settle, and
		// state 5 by both applyBoost and checkBlink; every other state has at most one handler
		// here.
		applyBoost();
		pulse();
		updateWave();
		updateSway();
		settle();
		updateSpin();
		applyJump();
		applyDive();
		checkBlink();
		updateFall();
		updateBounce();
		applyEffects();
		scenePanel.updateVisibility();
		// Values are pushed only after all handlers have run, so each frame uses the final scale,
		// position and angle.
		partOne.x0(scale);
		partOne.t0(offsetX + targetX, offsetY + targetY);
		partOne.v0(swayAngle);
		partOne.A0(visible);
		partTwo.x0(scale);
		partTwo.u0(partOne);
		partTwo.v0(swayAngle);
		partTwo.A0(visible);
		partThree.x0(scale);
		partThree.u0(partOne);
		partThree.v0(swayAngle);
		partThree.A0(visible);
		partFour.x0(scale);
		partFour.u0(partOne);
		partFour.v0(swayAngle);
		partFour.A0(visible);
		partFive.x0(scale);
		partFive.u0(partOne);
		partFive.v0(swayAngle);
		partFive.A0(visible);
	}

	private void applyBoost() {
		if (petController.actionState == 5) {
			// Grows scale by 0.1 per unit of frameTime until it passes 1.05; after checkBlink
			// returns the state to 0, settle shrinks it back.
			if (scale < 1.05) {
				scale += LiveWallpaper.frameTime * 0.1f;
			}
		}
	}

	private void settle() {
		if (petController.actionState == 0 || petController.actionState == 4) {
			// Each eased value moves by frameTime times absDifference from its rest value times
			// 10, so the step shrinks as the value nears rest. The 1.01 and 0.5 thresholds leave a
			// small band in which values are not changed.
			if (scale > 1.01) {
				scale -= LiveWallpaper.frameTime
						* RandomUtils.getInstance().absDifference(1, scale)
						* 10;
			}
			targetX = 0;
			if (targetX > 0.5) {
				targetX -= LiveWallpaper.frameTime
						* RandomUtils.getInstance().absDifference(0, targetX)
						* 10;
			}
			if (targetX < -0.5) {
				targetX += LiveWallpaper.frameTime
						* RandomUtils.getInstance().absDifference(0, targetX)
						* 10;
			}
			if (targetY > 0.5) {
				targetY -= LiveWallpaper.frameTime
						* RandomUtils.getInstance().absDifference(0, targetY)
						* 10;
			}
			if (targetY < -0.5) {
				targetY += LiveWallpaper.frameTime
						* RandomUtils.getInstance().absDifference(0, targetY)
						* 10;
			}
			if (swayAngle > 0.5) {
				swayAngle -= LiveWallpaper.frameTime
						* RandomUtils.getInstance().absDifference(0, swayAngle)
						* 10;
			}
			if (swayAngle < -0.5) {
				swayAngle += LiveWallpaper.frameTime
						* RandomUtils.getInstance().absDifference(0, swayAngle)
						* 10;
			}
		}
		// State 3 eases only targetY; scale is left to pulse, and targetX and swayAngle keep their
		// values.
		if (petController.actionState == 3) {
			if (targetY > 0.5) {
				targetY -= LiveWallpaper.frameTime
						* RandomUtils.getInstance().absDifference(0, targetY)
						* 10;
			}
			if (targetY < -0.5) {
				targetY += LiveWallpaper.frameTime
						* RandomUtils.getInstance().absDifference(0, targetY)
						* 10;
			}
		}
	}

	private void applyJump() {
		// Set outright each frame rather than eased, so the value holds for as long as the state
		// lasts.
		if (petController.actionState == 13)
			scale = 1.5f;
	}

	private void applyDive() {
		if (petController.actionState == 14) {
			// Like applyJump, these values are set every frame in state 14; settle only eases them
			// back after the state changes to 0 or 4.
			targetY = -20;
			scale = 1.1f;
		}
	}

	private void checkBlink() {
		if (petController.actionState == 5) {
			// The clock starts once, when busy is first seen; the timing flag stops later frames
			// from restarting it. For 1500 ms targetY is held at -800 and the shadow is passed
			// false. After that the state returns to 0, the shadow is passed true, and settle
			// eases targetY back.
			if (petController.busy && !timing) {
				startTime = System.currentTimeMillis();
				timing = true;
			}
			if (timing) {
				if (System.currentTimeMillis() - startTime > 1500) {
					PetController.getInstance().actionState = 0;
					visible = true;
					timing = false;
					shadowSprite.A0(true);
				} else if (System.currentTimeMillis() - startTime > 0) {
					visible = true;
					targetY = -800;
					shadowSprite.A0(false);
				}
			}
		}
	}

	private void updateSpin() {
		if (petController.actionState == 12) {
			if (petController.busy && !spinActive) {
				startTime = System.currentTimeMillis();
				spinActive = true;
			}
			if (spinActive) {
				// For the first 600 ms targetY decreases and spinScale shrinks. After that targetY
				// climbs back toward 0 and spinScale grows. Both step sizes come from spinSpeed,
				// which is recomputed as absDifference(-180, targetY) * 8.
				if (System.currentTimeMillis() - startTime > 600) {
					spinSpeed = (RandomUtils.getInstance().absDifference(-180,
							targetY) * 8);
					// A step is applied only if it keeps targetY below 0; the step that would
					// reach 0 instead ends the spin, sets state 0 and resets spinScale to 1.
					if ((targetY + LiveWallpaper.frameTime * spinSpeed) < 0) {
						targetY += LiveWallpaper.frameTime * spinSpeed;
						spinScale += spinSpeed * 0.000015f;
						shadowSprite.x0(spinScale);
					} else {
						petController.actionState = 0;
						spinActive = false;
						spinScale = 1;
						shadowSprite.x0(spinScale);
					}
				} else if (System.currentTimeMillis() - startTime > 0) {
					if (spinSpeed > 0) {
						spinSpeed = (RandomUtils.getInstance().absDifference(
								-180, targetY) * 8);
					}
					targetY -= (LiveWallpaper.frameTime * spinSpeed);
					spinScale -= spinSpeed * 0.000015f;
					shadowSprite.x0(spinScale);
				}
			}
		}
	}

	private void updateFall() {
		if (petController.actionState == 9) {
			if (petController.busy && !fallActive) {
				fallActive = true;
				startTime = System.currentTimeMillis();
				setTargets(393, 350);
			}
			if (fallActive) {
				// The fall has three phases. For 0–1000 ms the hero slides left at 600 per second
				// while rotating at -130 per second. At 1000–1100 ms it jumps to cameraWidth -
				// cameraX + 20 at angle 145. After 1100 ms it slides left again until targetX < 0,
				// then resets to state 0 and pivot 393, 500.
				if (System.currentTimeMillis() - startTime > 1100) {
					targetX -= (LiveWallpaper.frameTime * 600);
					swayAngle -= (LiveWallpaper.frameTime * 130);
					if (targetX < 0) {
						petController.actionState = 0;
						fallActive = false;
						setTargets(393, 500);
					}
				} else if (System.currentTimeMillis() - startTime > 1000) {
					targetX = gameState.cameraWidth - gameState.cameraX + 20;
					swayAngle = 145;
				} else if (System.currentTimeMillis() - startTime > 0) {
					targetX -= (LiveWallpaper.frameTime * 600);
					swayAngle -= (LiveWallpaper.frameTime * 130);
				}
				// The shadow follows targetX with the same 209 offset used for its starting x in
				// load, and keeps its own y.
				shadowSprite.t0(targetX + 209, shadowSprite.Q());
			}
		}
	}

	private void updateBounce() {
		if (petController.actionState == 18) {
			if (petController.busy) {
				setTargets(393, 550);
			}
			// oscillate(20, 6) swings 0 to 20, so subtracting 10 centres swayAngle on about -10 to
			// 10, and the shadow shifts about 13 either way.
			swayAngle = oscillator.oscillate(20, 6) - 10;
			shadowSprite.t0(baseX + (swayAngle * 1.3f), shadowSprite.Q());
		}
	}

	/**
	 * All five parts get the same w0 values. load uses 393, 500; fall uses 350, and wave and
	 * bounce use 550 while busy.
	 */
	private void setTargets(float tx, float ty) {
		partOne.w0(tx, ty);
		partTwo.w0(tx, ty);
		partThree.w0(tx, ty);
		partFour.w0(tx, ty);
		partFive.w0(tx, ty);

	}

	private void updateWave() {
		if (petController.actionState == 6) {
			if (petController.busy) {
				setTargets(393, 550);
			}
			// State 6 uses the same motion and shadow offset as updateBounce uses for state 18.
			swayAngle = oscillator.oscillate(20, 6) - 10;
			shadowSprite.t0(baseX + swayAngle * 1.3f, shadowSprite.Q());
		}
	}

	private void updateSway() {
		if (petController.actionState == 1) {
			if (petController.busy) {
				setTargets(393, 500);
			}
			// oscillate(5, 3) swings 0 to 5, so the sway is about -2.5 to 2.5, and the shadow is
			// not moved.
			swayAngle = oscillator.oscillate(5, 3) - 2.5f;
		}
	}

	private void applyEffects() {
		// Runs on every frame in which state 28 and busy both hold, and each run calls z0(550) and
		// adds a new sequence to every part.
		if (petController.actionState == 28 && petController.busy) {
			partOne.z0(550.0f);
			partOne.p0(new d.a.c.d.i(new d.a.c.d.b_2(0.2f),
					new d.a.c.d.h(0.15f, 1.0f, 1.0f, 1.0f, 1.08f, d.a.g.i.i.a_2.b()),
					new d.a.c.d.h(0.11f, 1.0f, 1.0f, 1.08f, 1.0f)));
			partTwo.z0(550.0f);
			partTwo.p0(new d.a.c.d.i(new d.a.c.d.b_2(0.2f),
					new d.a.c.d.h(0.15f, 1.0f, 1.0f, 1.0f, 1.08f, d.a.g.i.i.a_2.b()),
					new d.a.c.d.h(0.11f, 1.0f, 1.0f, 1.08f, 1.0f)));
			partThree.z0(550.0f);
			partThree.p0(new d.a.c.d.i(new d.a.c.d.b_2(0.2f),
					new d.a.c.d.h(0.15f, 1.0f, 1.0f, 1.0f, 1.08f, d.a.g.i.i.a_2.b()),
					new d.a.c.d.h(0.11f, 1.0f, 1.0f, 1.08f, 1.0f)));
			partFour.z0(550.0f);
			partFour.p0(new d.a.c.d.i(new d.a.c.d.b_2(0.2f),
					new d.a.c.d.h(0.15f, 1.0f, 1.0f, 1.0f, 1.08f, d.a.g.i.i.a_2.b()),
					new d.a.c.d.h(0.11f, 1.0f, 1.0f, 1.08f, 1.0f)));
			partFive.z0(550.0f);
			partFive.p0(new d.a.c.d.i(new d.a.c.d.b_2(0.2f),
					new d.a.c.d.h(0.15f, 1.0f, 1.0f, 1.0f, 1.08f, d.a.g.i.i.a_2.b()),
					new d.a.c.d.h(0.11f, 1.0f, 1.0f, 1.08f, 1.0f)));
		}
	}

	private void pulse() {
		if (petController.actionState == 3) {
			// scale moves at 0.025 per unit of frameTime between just under 1 and just over 1.02;
			// pulsingUp flips only after a bound is passed.
			if (scale > 1.02) {
				pulsingUp = false;
			}
			if (scale < 1) {
				pulsingUp = true;
			}
			if (pulsingUp) {
				scale += (LiveWallpaper.frameTime * 0.025f);
			}
			if (!pulsingUp) {
				scale -= (LiveWallpaper.frameTime * 0.025f);
			}
		}
	}

	// moves a value back and forth between 0 and top, fastest in the middle of the range
	class Oscillator {
		private float value;
		private float speed;
		private boolean rising;

		public float oscillate(int top, float distance) {
			// rising true makes value decrease and false makes it increase; each flips only once
			// value has passed a bound, so value can step slightly beyond 0 or top.
			if (value > top) {
				rising = true;
			}
			if (value < 0) {
				rising = false;
			}
			if (!rising && value < top) {
				value += (LiveWallpaper.frameTime * speed);
			}
			if (rising && value > 0) {
				value -= (LiveWallpaper.frameTime * speed);
			}
			// Example: with top 20 and distance 6, speed is (1 + 0) * 6 = 6 at either end and (1 +
			// 10) * 6 = 66 at value 10.
			speed = Math.abs(Math.abs(value - (top / 2f)) - (top / 2f)) + 1;
			speed = speed * distance;
			return value;
		}
	}

	public void pause() {
	}
}
