/*
 * Creates two points at the positions read from two objects, then on each orbit call moves them
 * along headings that turn in opposite directions, so each point traces a circle.
 */
package com.torlarel.fairypuff;

public class Orbiter {
	private float angleA;
	private float angleB;
	private float x1;
	private float y1;
	private float x2;
	private float y2;
	public d.a.c.a_2 pointA,pointB;

	public Orbiter(d.a.c.a_2 container, d.a.c.g.d_2 objA, d.a.c.g.d_2 objB){
		this.angleB=90;
		pointA=new d.a.c.a_2();
		pointA.t0(objA.F(), objA.Q()); // center
		container.Z(pointA);

		pointB=new d.a.c.a_2();
		pointB.t0(objB.F(), objB.Q()); //center
		container.Z(pointB);

		x1=objA.F();
		y1=objA.Q();

		x2=objB.F();
		y2=objB.Q();

	};
	public void orbit(float speed, float mover){
		angleA+=LiveWallpaper.frameTime*mover;
		if(angleA>359)angleA=0;
		// Stepping along a turning heading traces a circle. With speed 1 and a turn of 1 degree
		// per call, one lap takes 360 steps, so the circumference is 360 and the radius is about
		// 57.
		x1+=(float)(Math.cos(Math.toRadians(angleA)))*speed;
		y1+=(float)(Math.sin(Math.toRadians(angleA)))*speed;
		this.pointA.t0(x1,y1);
		angleB+=LiveWallpaper.frameTime*mover;
		if(angleB>359)angleB=0;
		x2+=(float)(Math.cos(Math.toRadians(-angleB)))*speed;
		y2+=(float)(Math.sin(Math.toRadians(-angleB)))*speed;
		this.pointB.t0(x2,y2);
	};

}
