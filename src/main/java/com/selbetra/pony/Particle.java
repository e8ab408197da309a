package com.selbetra.pony;

import com.badlogic.gdx.math.Vector2;

/**
 * Holds a point that the tween engine animates through TweenParticle.
 */
public class Particle {
	public Vector2 play=new Vector2();
	public float getX() {
		return play.x;
	}

	public float getY() {
		return play.y;
	}

	public void setX(float x) {
		play.x=x;
	}

	public void setY(float y) {
		play.y=y;
	}
	
}
