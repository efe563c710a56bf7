/*
 * Runs a burst of 100 sprites, held in one batch on game.topLayer, that spread out from a spot
 * near (330, 310) while actionState is 5. init() creates the sprites, reset() gives each a fresh
 * start point, heading, speed and phase, and update() moves and fades them each frame. update()
 * calls reset() on every frame where state.busy is true. Each sprite's e() override also passes
 * its value to s0, so fading drives both.
 */
package com.torlarel.fairypuff;

import java.util.Random;

public class ParticleEmitter {

    private GameState game = GameState.getInstance();
    private PetController state = PetController.getInstance();
    private d.a.c.g.f.c_2 particleBatch;
    public static Particle[] particles = new Particle[100];
    private Random random = new Random();
    private org.andengine.opengl.c.j.d_2 particleRegion;

    class Particle {

        d.a.c.g.d_2 sprite;
        int lifeTimer, angle;
        float x, y, scale, baseScale, alpha, speed, phase;
    }

    /**
     * Alpha falls by 0.7 per unit of frameTime and is floored at 0; starting from 1 it reaches 0
     * after 1 / 0.7, about 1.43 units.
     */
    private void fadeParticle(Particle particle) {

        if (particle.alpha - LiveWallpaper.frameTime * 0.7f > 0)
            particle.alpha -= LiveWallpaper.frameTime * 0.7f;
        else
            particle.alpha = 0.f;

        particle.sprite.e(particle.alpha);
    }

    /**
     * Speed shrinks by the fraction frameTime each call (times 0.984 per frame at 0.016), and the
     * heading swings up to 50 degrees either way with sin(phase). y is subtracted, so angle 90
     * lowers y. Example: angle 0, phase 0, speed 200, frameTime 0.1 moves x by +20.
     */
    private void moveParticle(Particle particle) {

        particle.sprite.A0(true);

        particle.speed -= particle.speed * LiveWallpaper.frameTime;
        particle.phase += 2f * LiveWallpaper.frameTime;

        float path = (float) (50 * Math.sin(particle.phase));

        particle.x = (float) (particle.x + particle.speed
                        * Math.cos(Math.toRadians(particle.angle + path)) * LiveWallpaper.frameTime);
        particle.y = (float) (particle.y - particle.speed
                        * Math.sin(Math.toRadians(particle.angle + path)) * LiveWallpaper.frameTime);
    }

    public void init(org.andengine.opengl.d.e engine) {

        particleRegion = game.material0TextureRegions.get(29);
        particleBatch = new d.a.c.g.f.c_2(game.material0TextureRegions.get(0).g(), 100, engine);
        game.topLayer.Z(particleBatch);

        for (int i = 0; i < 100; i++) {

            particles[i] = new Particle();

            particles[i].scale = random.nextFloat() + 0.3f;
            particles[i].baseScale = particleRegion.getWidth() * particles[i].scale;
            // x and y are still 0 here; reset() and update() supply the real positions later.
            particles[i].sprite = new d.a.c.g.d_2(particles[i].x, particles[i].y,
                            particleRegion, engine) {
                @Override
                public void e(float n) {
                    super.e(n);
                    super.s0(n, n, n);
                }
            };

            particles[i].sprite.x0(particles[i].scale);
            particleBatch.S0(particles[i].sprite);
        }
    }

    public void reset() {

        for (int i = 0; i < 100; i++) {

            // Start points are 330 and 310 plus offsets from RandomUtils.randomInt(0, 80).
            particles[i].x = 330 + RandomUtils.getInstance().randomInt(0, 80);
            particles[i].y = 310 + RandomUtils.getInstance().randomInt(0, 80);

            particles[i].lifeTimer = random.nextInt(500);
            particles[i].alpha = 1.f;
            particles[i].angle = random.nextInt(360);
            // Speed is 100 to 299, angle 0 to 359 degrees, and phase 0 to 4.
            particles[i].speed = random.nextInt(200) + 100;
            particles[i].sprite.A0(false);
            particles[i].phase = random.nextFloat() * 4f;
        }
    }

    public void update() {

        if (state.actionState == 5) {

            if (state.busy)
                reset();

            for (int i = 0; i < 100; i++) {
                moveParticle(particles[i]);
                fadeParticle(particles[i]);
                particles[i].sprite.t0(particles[i].x, particles[i].y);
            }
        }
    }
}
