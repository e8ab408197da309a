// Replacement for the RUBE scene loader library (not served): draws a RUBE image, following the
// body it is bound to.
package com.gushikustudios.rube;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class SimpleSpatial {
	private final TextureRegion region;
	private final Body body;
	private final Color color;
	private final float width, height, angleDeg;
	private final Vector2 center, pos = new Vector2();

	/** size and center are in world units, center relative to the body (or the world). */
	public SimpleSpatial(Texture texture, boolean flip, Body body, Color color, Vector2 size,
			Vector2 center, float angleDeg) {
		region = new TextureRegion(texture);
		region.flip(flip, false);
		this.body = body;
		this.color = new Color(color);
		width = size.x;
		height = size.y;
		this.center = new Vector2(center);
		this.angleDeg = angleDeg;
	}

	public void render(SpriteBatch batch, float delta) {
		float bodyAngle = 0;
		pos.set(center);
		if (body != null) {
			bodyAngle = body.getAngle() * MathUtils.radDeg;
			pos.rotate(bodyAngle).add(body.getPosition());
		}
		batch.setColor(color);
		batch.draw(region, pos.x - width / 2, pos.y - height / 2, width / 2, height / 2, width,
				height, 1, 1, bodyAngle + angleDeg);
		batch.setColor(Color.WHITE);
	}
}
