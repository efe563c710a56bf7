package com.torlarel.fairypuff;

import java.util.Random;

/**
 * Pool of particleCount particles that drift across the world while it snows. A particle that
 * leaves the world is reused by respawn instead of being replaced.
 */
public class FloatingSprites {
	public class Particle{
		public float x,y;
		float scale;
		private int mode, direction;
		private float drift;
		public d.a.c.g.d_2 sprite;
		private org.andengine.opengl.c.j.d_2 textureRegion;
	}

	public Particle[] particles;
	static int particleCount=35;

	private float width,height;

	private GameState gameState=GameState.getInstance();
	private Random r=new Random();

	public FloatingSprites(){
		this.particles = new Particle[FloatingSprites.particleCount];
	}

	private void move(int i){
		// Horizontal step is frameTime*scale*drift*direction*70. For example, frameTime 0.016,
		// scale 1, drift 0.5 and direction -1 give about -0.56.
		this.particles[i].x+=LiveWallpaper.frameTime*this.particles[i].scale*this.particles[i].drift*this.particles[i].direction*70;//random drift
		// Vertical step depends only on scale, so larger particles move along y faster. Scale 1.3
		// gives 91 per unit of frameTime.
		this.particles[i].y+=LiveWallpaper.frameTime*this.particles[i].scale*70;//set speed

		this.particles[i].sprite.t0( this.particles[i].x,  this.particles[i].y);
	}

	private void respawn(Particle particle, float scaleW, float scaleH){
		if(particle.x + (width*particle.scale) + this.gameState.cameraX< 0  || particle.x>this.gameState.cameraWidth- this.gameState.cameraX ||
									particle.y >this.gameState.cameraHeight+ this.gameState.cameraY) {
			// mode picks where the particle re-enters. 0 enters at the left and 3 at the right,
			// both in the upper half with random drift. 1 and 2 enter above the top with drift
			// 0.001.
			particle.mode=r.nextInt(4);
			if(particle.mode==0){
				particle.direction=1;
				particle.drift=r.nextFloat();
				particle.x = -width*particle.scale - this.gameState.cameraX;
				// nextInt needs a positive bound, so cameraHeight must be at least 2 and cameraWidth
				// at least 1 here and in init.
				particle.y = r.nextInt((int) (this.gameState.cameraHeight*0.5));
			}
			if(particle.mode==1){
				particle.direction=r.nextInt(2);
				if(particle.direction==0){
					particle.direction=-1;
				}

				particle.drift=0.001f;

				particle.x = r.nextInt(this.gameState.cameraWidth);
				particle.y = -height*particle.scale - this.gameState.cameraY;
			}
			if(particle.mode==2){
				particle.direction=r.nextInt(2);
				if(particle.direction==0){
					particle.direction=-1;
				}

				particle.drift=0.001f;

				particle.x = r.nextInt(this.gameState.cameraWidth);
				particle.y = -height*particle.scale - this.gameState.cameraY;
			}
			if(particle.mode==3){
				particle.direction=-1;
				particle.drift=r.nextFloat();
				particle.x = this.gameState.cameraWidth - this.gameState.cameraX;
				particle.y = r.nextInt((int) (this.gameState.cameraHeight*0.5));
			}
		}
	}

	private void updateVisibility(){
		int i;
		// Everything is hidden first, so every choice other than snowBgElements ends with all
		// particles hidden.
		for(i=0;i<particleCount;i++){
			this.particles[i].sprite.A0(false);
		}

		if(this.gameState.bgElements==this.gameState.snowBgElements) {
			for (i = 0; i < particleCount; i++) {
				this.particles[i].sprite.A0(true);
			}
		}
	}

	/**
	 * Must run before update or refresh, because the constructor only allocates the array and
	 * leaves every slot null.
	 */
	public void init(org.andengine.opengl.d.e vbom){
		int i;

		// All particles share region 41. Its unscaled size is what respawn uses for its edge
		// tests.
		width=this.gameState.material0TextureRegions.get(41).getWidth();
		height=this.gameState.material0TextureRegions.get(41).getHeight();

		for(i=0;i<particleCount;i++){

			this.particles[i]=new Particle();
			
			this.particles[i].x=r.nextInt(this.gameState.cameraWidth);
			this.particles[i].y=r.nextInt(this.gameState.cameraHeight);
			// scale lies in [0.3, 1.3).
			this.particles[i].scale=r.nextFloat()+0.3f;

			this.particles[i].direction=r.nextInt(2);
			if(this.particles[i].direction==0){
				this.particles[i].direction=-1;
			}
			this.particles[i].drift=r.nextFloat();

			this.particles[i].textureRegion=this.gameState.material0TextureRegions.get(41);
			this.particles[i].sprite=new d.a.c.g.d_2(0, 0, this.particles[i].textureRegion, vbom){
				@Override
				public void e(final float pSecondsElapsed) {
					super.e(pSecondsElapsed);
					super.s0(pSecondsElapsed, pSecondsElapsed, pSecondsElapsed);
				}
			};
			this.particles[i].sprite.x0(this.particles[i].scale);

			// Smaller particles are attached to backLayer, larger ones to frontLayer.
			if(this.particles[i].scale< 0.75){
				this.gameState.backLayer.Z(this.particles[i].sprite);
			}
			else{
				this.gameState.frontLayer.Z(this.particles[i].sprite);
			}

		}
	}

	public void update(){
		int i;

		// Positions only advance while it snows. Elsewhere particles keep their last position.
		if(this.gameState.bgElements == this.gameState.snowBgElements) {
			for(i=0;i<particleCount;i++){
				//update position
				this.move(i);

				//respawn if outside of scene (top,bottom and sides)
				this.respawn(this.particles[i],width*this.particles[i].scale,height*this.particles[i].scale);
			}
		}
	}
	
	public void refresh(){
		this.updateVisibility();
	}
}
