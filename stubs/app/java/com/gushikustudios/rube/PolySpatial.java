// Replacement for the RUBE scene loader library (not served): draws a textured fixture polygon
// whose vertices are given at 32 texels per world unit, in world space or, with a body, in the
// body's space.
package com.gushikustudios.rube;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;

public class PolySpatial {
	private static final float TEXELS_PER_UNIT = 32f;
	private final PolygonSprite sprite;
	private final Body body;

	public PolySpatial(PolygonRegion region, Color color) {
		this(region, null, color);
	}

	public PolySpatial(PolygonRegion region, Body body, Color color) {
		this.body = body;
		sprite = new PolygonSprite(region);
		sprite.setOrigin(0, 0);
		sprite.setScale(1 / TEXELS_PER_UNIT);
		sprite.setColor(color);
	}

	public void render(PolygonSpriteBatch batch, float delta) {
		if (body != null) {
			sprite.setPosition(body.getPosition().x, body.getPosition().y);
			sprite.setRotation(body.getAngle() * MathUtils.radDeg);
		}
		sprite.draw(batch);
	}
}
