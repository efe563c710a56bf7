package com.torlarel.fairypuff;

import java.util.Random;

public class RandomUtils {

	private Random random;

	private static RandomUtils instance = null;

	private RandomUtils() {
		GameState.getInstance();
		random = new Random();
	}

	public static synchronized RandomUtils getInstance() {
		if (instance == null) {
			instance = new RandomUtils();
		}
		return instance;
	}

	// logging is disabled
	public void log(String x) {
	}

	/*
	 * calculates the difference between the absolute values
	 */
	public float absDifference(float x0, float x1) {
		return Math.abs(Math.abs(x0) - Math.abs(x1));
	}

	d.a.c.g.d_2 createSprite(int x, int y, org.andengine.opengl.c.j.d_2 texture,
			org.andengine.opengl.d.e vbo)

	{
		return new d.a.c.g.d_2(x, y, texture, vbo) {
			@Override
			protected void o0(org.andengine.opengl.util.c_2 glState,
					d.a.b.b.a_2 camera) {
				glState.l();
				super.o0(glState, camera);
			}

		};
	}

	public float randomFloat(float from, float to)

	{
		/* Get a random number between from and to */

		return from + (to - from) * random.nextFloat();

	}

	public int randomInt(int from, int to)

	{
		/* Get a random number between from and to */

		return from + random.nextInt((to - from) + 1);

	}

	// scales the sprite by the given factor
	public void scaleSprite(d.a.c.g.d_2 temporarySprite, float scaleVal) {
		temporarySprite.O0(temporarySprite.I0() * scaleVal);
		temporarySprite.M0(temporarySprite.H0() * scaleVal);
	}
}
