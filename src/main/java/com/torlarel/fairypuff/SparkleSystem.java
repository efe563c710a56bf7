/*
 * Runs a burst of 50 sparkles. reset places each sparkle in a small area, hides it and restarts a
 * 3-second clock. update, called every frame, moves the sparkles along wobbling paths while that
 * clock runs and fades their alpha the whole time.
 */
package com.torlarel.fairypuff;

import java.util.Random;

public class SparkleSystem {
	class SparkleParticle{
		float x, y, size, scale, alpha;
		int delay, angle;
		float speed, phase;
		d.a.c.g.d_2 sprite;
	}

	private GameState gameState=GameState.getInstance();
	private Random r;

	private org.andengine.opengl.c.j.d_2 texture;

	/**
	 * This array is static, so every SparkleSystem shares it, and init fills it again.
	 */
	public static SparkleParticle[] particles = new SparkleParticle[50];

	private long startTime;

	public SparkleSystem(){
		RandomUtils.getInstance();
		this.r = new Random();
	}

	private void fadeParticle(SparkleParticle particle){
		float fadeRate=0.3f;
		float factor=LiveWallpaper.frameTime*fadeRate;

		// At 0.3 per second, alpha goes from 1 to 0 in about 3.3 seconds, so fading outlasts the
		// 3-second movement window.
		particle.alpha-=factor;
		if(particle.alpha<0){
			particle.alpha=0;
		}

		particle.sprite.e(particle.alpha);
	}

	private void drift(SparkleParticle particle){
		if(System.currentTimeMillis()-startTime<3000){
			particle.sprite.A0(true);

			// Speed loses frameTime of itself each frame; for example, 200 at 0.02 s becomes 196.
			// The heading wobbles up to 50 degrees around angle as phase advances 2 radians per
			// second.
			particle.speed=particle.speed-LiveWallpaper.frameTime*particle.speed;

			particle.phase+=LiveWallpaper.frameTime*2;
			float weight = (float) (50 * Math.sin(particle.phase));
			particle.x = (float) (particle.x + Math.cos(Math.toRadians(particle.angle + weight)) * particle.speed * LiveWallpaper.frameTime);
			particle.y = (float) (particle.y - Math.sin(Math.toRadians(particle.angle + weight)) * particle.speed * LiveWallpaper.frameTime);
		}
	}

	public void init(org.andengine.opengl.d.e vbom){
		int i;

		this.texture=this.gameState.material0TextureRegions.get(2);

		for(i = 0; i< particles.length; i++){
			particles[i] = new SparkleParticle();
			particles[i].scale=r.nextFloat()+0.3f;
			particles[i].size=this.texture.getWidth()*particles[i].scale;
			particles[i].sprite=new d.a.c.g.d_2(particles[i].x, particles[i].y, this.texture, vbom);
			particles[i].sprite.F0(770, 1);
			particles[i].sprite.x0(particles[i].scale);
			particles[i].sprite.e(0);

			this.gameState.frontLayer.Z(particles[i].sprite);
		}
	}
	
	public void reset(){
		int i;

		for(i = 0; i< particles.length; i++) {
			// Start positions fall in x 200 to 319 and y 500 to 599, with speeds from 200 to 249.
			particles[i].x = 200 + r.nextInt(120);
			particles[i].y = 500 + r.nextInt(100);
			particles[i].delay = r.nextInt(500);
			particles[i].alpha = 1;
			particles[i].angle = r.nextInt(360);
			particles[i].speed = 200 + r.nextInt(50);
			particles[i].sprite.A0(false);
			particles[i].phase = r.nextFloat() * 4;

			// This is set inside the loop, so the time from the last iteration is the one kept.
			this.startTime = System.currentTimeMillis();
		}
	}
	
	public void setVisible(boolean visible){
		int i;
		for(i = 0; i< particles.length; i++) {
			particles[i].sprite.A0(visible);
		}
	}
	
	public void update(){
		int i;

		for(i = 0; i< particles.length; i++){
			this.drift(particles[i]);
			this.fadeParticle(particles[i]);

			particles[i].sprite.t0(particles[i].x, particles[i].y);
		}
	}
}
