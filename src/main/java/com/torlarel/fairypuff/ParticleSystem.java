/*
 * Keeps eight falling sprites for the valentine background. spawn creates and places them, update
 * drifts and spins them each frame, and recycle sends any that stay out of view back to the top.
 * The constructor only allocates an array of eight null entries, so spawn must run before
 * showParticles or update, which dereference every entry. Both visibility and motion depend on
 * bgElements being the same object as valentineBgElements.
 */
package com.torlarel.fairypuff;

import java.util.Random;

public class ParticleSystem{

    public class Particle{
        float 				scale;
        float				posX,posY;
        float				angle;
        float				spread;

        int					spin;
        int 				lifetime;
        float 				age;

        float 				speed;

        float				width,height;

        d.a.c.g.d_2 				sprite;

    };
    private GameState resources=GameState.getInstance();

    private Random random;
    public Particle[] particles;
    /**
     * Multiplies both sprite dimensions, read through I0 and H0, by factor and writes them back
     * through O0 and M0.
     */
    private void scale(d.a.c.g.d_2 sprite,float factor){
        sprite.O0(sprite.I0()*factor);
        sprite.M0(sprite.H0()*factor);
    };
    /**
     * The first test reduces to posX < 0. The second is true when posY is more than one height
     * past cameraHeight. Age grows only while one of these holds. Once age exceeds lifetime, the
     * particle restarts at -H0 with x in [300, cameraWidth+300) and a fresh speed and lifetime.
     * Scale, spread, angle and spin are kept.
     */
    private Particle recycle(Particle p){

        if ((p.posX - p.width) < -p.width  ||
                (p.posY - p.height) > resources.cameraHeight)
        {

            p.age+=LiveWallpaper.frameTime;

        }

        if (p.age > p.lifetime){
            p.posX 	 	 = random.nextInt(resources.cameraWidth) + 300;
            p.posY 	 	 = -p.sprite.H0();

            // Speed is a multiple of 0.1 from 0.2 to 1.1, and lifetime is a whole number from 2 to
            // 6.
            p.speed=(random.nextInt(10)*0.1f)+0.2f;
            p.lifetime = random.nextInt(5) + 2;
            p.age = 0.0f;
        }

        return p;
    };

    public void spawn(org.andengine.opengl.d.e mgr){
        int COUNT=8;

        float		scaleFactor;

        for (int i = 0; i < COUNT; i++)
        {
            particles[i] = new Particle();
            particles[i].posX = random.nextInt(resources.cameraWidth);
            particles[i].posY = random.nextInt(resources.cameraHeight);

            // Gives a scale in [1, 1.2); for example, nextFloat 0.5 yields 1.1.
            scaleFactor=(5+random.nextFloat()) / 5;
            particles[i].scale=scaleFactor;
            particles[i].lifetime = random.nextInt(5) + 2;
            particles[i].speed=(random.nextInt(10)*0.1f)+0.2f;
            // Spread lies in [40, 80) and sets how fast angle changes. Spin ends up as 1 or -1 and
            // sets the direction.
            particles[i].spread = (1 + random.nextFloat()) * 40.0f;
            particles[i].angle = random.nextInt(360);
            particles[i].spin = random.nextInt(2) +1;
            if(particles[i].spin==2) particles[i].spin=-1;
                particles[i].sprite=new d.a.c.g.d_2(particles[i].posX,particles[i].posY,this.resources.material1TextureRegions.get(14),mgr);
                this.scale(particles[i].sprite,particles[i].scale);

                // The size is read after scaling, so recycle's bounds test uses the scaled size.
                particles[i].width=particles[i].sprite.I0();
                particles[i].height=particles[i].sprite.H0();

            this.resources.upperMiddleLayer.Z(particles[i].sprite);


        }
    };
    public void showParticles(){
        int pCount=8;
        for(int i=0;i<pCount;i++){

            this.particles[i].sprite.A0(false);
        }
        if(this.resources.bgElements==this.resources.valentineBgElements){
            for(int i=0;i<pCount;i++){

                this.particles[i].sprite.A0(true);
            }
        }

    };
    public void update(){


        int COUNT=8;
        // Outside valentineBgElements nothing moves and recycle is not called, so particles hold their
        // positions.
        if(this.resources.bgElements==this.resources.valentineBgElements){


            for (int i = 0; i < COUNT; i++)
            {
                // Each particle moves left and down. With scale 1, frameTime 0.016 and speed 0.5,
                // x falls by 1.6 and y grows by 3.2.
                particles[i].posX -= particles[i].scale * LiveWallpaper.frameTime * particles[i].speed*200.0f;
                particles[i].posY += particles[i].scale * LiveWallpaper.frameTime *200.0f;

                // For example, spin -1 with spread 60 lowers angle by 60 per unit of frameTime.
                particles[i].angle += LiveWallpaper.frameTime * particles[i].spin * particles[i].spread;




                particles[i].sprite.t0(particles[i].posX,particles[i].posY);
                particles[i].sprite.v0(particles[i].angle);

                particles[i]=recycle(particles[i]);

            };
        }

    };
    public ParticleSystem()
    {
        RandomUtils.getInstance();
        this.random=new Random();
        int COUNT=8;

        particles = new Particle[COUNT];

    }

};
