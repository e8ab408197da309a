/*
 * Lets the tween engine read and write a Particle's x, y or both, chosen by tween codes 1 to 3.
 */
package com.selbetra.pony;

import aurelienribon.tweenengine.TweenAccessor;

public class TweenParticle implements TweenAccessor<Particle> {
	
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;

	@Override
	public int getValues(Particle target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_X: {
			returnValues[0] = target.getX();
			return 1;
		}
		case POSITION_Y: {
			returnValues[0] = target.getY();
			return 1;
		}
		case POSITION_XY: {
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		}

		// When assertions are off, an unknown code writes nothing and returns -1.
		default: {
			assert false;
			return -1;
		}
		}
	}

	@Override
	public void setValues(Particle target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X: {
			target.setX(newValues[0]);
			return;
		}
		case POSITION_Y: {
			target.setY(newValues[0]);
			return;
		}
		case POSITION_XY: {
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			
			return;
		}

		default: {
			assert false;
		}
		}
	}

}
