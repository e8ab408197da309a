package com.selbetra.pony;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class JellyLine {

	public Vector2 pos, size;
	public Polygon pol;
	BodyDef bd = new BodyDef();
	public Body platform;
	public float angle;
	public boolean isAnim;
	public float delta;

	/**
	 * Builds a static Box2D body with a box fixture, plus a matching Polygon outline used for
	 * drawing.
	 */
	public JellyLine(Vector2 pos, Vector2 size, float angle, Vector2 posLine,
			World mWorld) {

		this.pos = pos;
		// The incoming size holds half extents, as setAsBox expects; for example (5, 0.5) gives a
		// full 10 by 1 box and polygon.
		this.size = new Vector2(size.x * 2, size.y * 2);
		float[] poly = { 0, 0, 0, this.size.y, this.size.x, this.size.y,
				this.size.x, 0 };

		isAnim = true;

		// align body
		bd.type = BodyDef.BodyType.StaticBody;
		bd.position.set(pos);
		platform = mWorld.createBody(bd);
		platform.setUserData("line");

		// align polygon
		PolygonShape rectOne = new PolygonShape();

		rectOne.setAsBox(size.x, size.y);

		FixtureDef fd = new FixtureDef();
		fd.density = 1f;
		fd.shape = rectOne;
		fd.friction = 1f;
		// A restitution above 1 makes bodies leave the surface faster than they hit it.
		fd.restitution = 1.3f;
		// This replaces the position from bd with posLine and turns degrees into radians for
		// Box2D.
		platform.setTransform(posLine, MathUtils.degreesToRadians * angle);

		platform.createFixture(fd);
		rectOne.dispose();
		pol = new Polygon(poly);
		pol.setPosition(pos.x, pos.y);
		// Origin (0, size.y) is the middle of the left edge, because the polygon is 2 * size.y
		// tall.
		pol.setOrigin(0, size.y);
		pol.setRotation(angle);
		this.angle = angle;
	}

}
