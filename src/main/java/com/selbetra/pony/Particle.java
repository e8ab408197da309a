/*
 * Holds a mutable 2D point whose x and y TweenParticle reads and writes during tweens.
 */
package com.selbetra.pony;

import com.badlogic.gdx.math.Vector2;

public class Particle {
	public Vector2 position=new Vector2();
	public float getX() {
		return position.x;
	}

	public float getY() {
		return position.y;
	}

	public void setX(float x) {
		position.x=x;
	}

	public void setY(float y) {
		position.y=y;
	}
	
}
