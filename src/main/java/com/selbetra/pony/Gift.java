/*
 * Holds a gift's position and a 4.3 by 3.4 rectangle placed at that position.
 */
package com.selbetra.pony;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Gift {

	public Vector2 pos;
	public Rectangle bounds;
	public boolean isAnim;
	public float delta;

	public Gift(Vector2 pos) {
		this.pos = pos;
		bounds=new Rectangle(pos.x, pos.y, 4.3f, 3.4f);
	}
}
