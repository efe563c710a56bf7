/*
 * Keeps sixteen sprites at fixed start points, each with a phase that swings between 0 and 1 at
 * randomly re-rolled speeds. create() builds them from the start tables on game.backLayer.
 * update() advances each phase only while game.fireflies is set, and updateVisibility() passes
 * that same flag to each sprite's A0. CompanionController reads the static floaters array as
 * tracking goals.
 */
package com.torlarel.fairypuff;

import java.util.Random;

public class FloatingSpriteSet {

    private GameState game = GameState.getInstance();
    private Random random = new Random();
    public static Floater[] floaters = new Floater[16];

    static int COUNT = 16;
    private int[] startX = { 63, 134, 150, 89, 211, 258, 372, 485, 581, 647, 627, 739, 650, 709, 305, 400 };
    private int[] startY = { 445, 422, 330, 223, 130, 58, 56, 96, 57, 121, 227, 282, 354, 454, 240, 163 };

    public class Floater {

        float x, y, phase, speed;
        boolean rising;
        private d.a.c.g.d_2 sprite;
    }

    /**
     * Phase moves by frameTime * speed in the current direction and is clamped at either end,
     * where the direction flips and a new speed in [0.1, 1.1) is drawn. Example: phase 0.95,
     * rising, speed 0.5, frameTime 0.2 gives 1.05, which is clamped to 1 and turns to falling.
     */
    private void updateFloater(Floater floater) {
        if (floater.rising == true)
            floater.phase += 1.f * LiveWallpaper.frameTime * floater.speed;

        if (floater.rising == false)
            floater.phase -= 1.f * LiveWallpaper.frameTime * floater.speed;

        if (floater.phase > 1.f) {
            floater.rising = false;
            floater.phase = 1.f;
            floater.speed = random.nextFloat() + 0.1f;
        }

        if (floater.phase < 0.f) {
            floater.rising = true;
            floater.phase = 0.f;
            floater.speed = random.nextFloat() + 0.1f;
        }

        floater.sprite.e(floater.phase);
    }

    public void create(org.andengine.opengl.d.e engine) {
        org.andengine.opengl.c.j.d_2 region = game.material2TextureRegions.get(28);

        for (int i = 0; i < COUNT; i++) {
            floaters[i] = new Floater();
            floaters[i].x = startX[i];
            floaters[i].y = startY[i];
            floaters[i].speed = random.nextFloat() + 0.1f;
            // Two separate draws: rising ends true only when both return 0, one case in four;
            // otherwise it keeps the default false.
            if (random.nextInt(2) == 0)
                floaters[i].rising = true;
            if (random.nextInt(2) == 1)
                floaters[i].rising = false;
            floaters[i].phase = random.nextFloat();
            floaters[i].sprite = new d.a.c.g.d_2(floaters[i].x - 75, floaters[i].y - 75, region,
                            engine);
            RandomUtils.getInstance().scaleSprite(floaters[i].sprite, 1.5f);
            // additive blending (GL_SRC_ALPHA, GL_ONE)
            floaters[i].sprite.F0(770, 1);
            RandomUtils.getInstance().scaleSprite(floaters[i].sprite, 1.f);
            game.backLayer.Z(floaters[i].sprite);
        }
    }

    public void updateVisibility() {
        for (int i = 0; i < COUNT; i++) {
            floaters[i].sprite.A0(game.fireflies);
        }
    }

    public void update() {
        if (game.fireflies) {
            for (int i = 0; i < COUNT; i++)
                updateFloater(floaters[i]);
        }
    }

}
