// Replacement for the RUBE scene loader library (not served): one image of a RUBE scene.
package com.gushikustudios.rube.loader.serializers.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class RubeImage {
	/** Path as written in the scene; PlayScreen reads it under data/. */
	public String file;
	/** The body the image follows, or null for a fixed image. */
	public Body body;
	/** Centre relative to the body, in world units. */
	public Vector2 center = new Vector2();
	public float angleInRads;
	public float width, height;
	public boolean flip;
	public Color color = new Color(Color.WHITE);
}
