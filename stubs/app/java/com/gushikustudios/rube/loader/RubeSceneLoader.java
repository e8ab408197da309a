// Replacement for the RUBE scene loader library (not served): reads a scene saved in the RUBE
// editor's JSON format with libGDX's JsonReader and builds it in a real Box2D World. It reads
// the world settings, bodies (name, type, position, angle), their circle and polygon
// fixtures (density, friction, restitution, sensor), images bound to bodies, and the string
// custom properties of fixtures. Joints are not read.
package com.gushikustudios.rube.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

public class RubeSceneLoader {
	private final RubeScene scene = new RubeScene();

	/** Adds the file's bodies and images to this loader's scene; the first file sets up the world. */
	public RubeScene addScene(FileHandle file) {
		JsonValue json = new JsonReader().parse(file);
		if (scene.getWorld() == null) {
			scene.setWorld(new World(vector(json.get("gravity")), json.getBoolean("allowSleep", true)));
			scene.velocityIterations = json.getInt("velocityIterations", scene.velocityIterations);
			scene.positionIterations = json.getInt("positionIterations", scene.positionIterations);
			scene.stepsPerSecond = json.getInt("stepsPerSecond", scene.stepsPerSecond);
		}
		Array<Body> bodies = new Array<Body>();
		for (JsonValue bodyJson : list(json, "body")) {
			Body body = createBody(bodyJson);
			bodies.add(body);
			scene.addBody(body, bodyJson.getString("name", null));
		}
		for (JsonValue imageJson : list(json, "image")) {
			RubeImage image = new RubeImage();
			image.file = imageJson.getString("file");
			int body = imageJson.getInt("body", -1);
			image.body = body >= 0 ? bodies.get(body) : null;
			image.center = vector(imageJson.get("center"));
			image.angleInRads = imageJson.getFloat("angle", 0);
			// "scale" is the image's height in world units; "aspectScale" stretches its width.
			image.height = imageJson.getFloat("scale", 1);
			image.width = image.height * imageJson.getFloat("aspectScale", 1);
			image.flip = imageJson.getBoolean("flip", false);
			if (imageJson.has("colorTint")) {
				int[] rgba = imageJson.get("colorTint").asIntArray();
				image.color = new Color(rgba[0] / 255f, rgba[1] / 255f, rgba[2] / 255f, rgba[3] / 255f);
			}
			scene.addImage(image);
		}
		return scene;
	}

	private Body createBody(JsonValue json) {
		BodyDef def = new BodyDef();
		// RUBE numbers the types 0 static, 1 kinematic, 2 dynamic, the order of BodyType.
		def.type = BodyDef.BodyType.values()[json.getInt("type", 0)];
		def.position.set(vector(json.get("position")));
		def.angle = json.getFloat("angle", 0);
		Body body = scene.getWorld().createBody(def);
		for (JsonValue fixtureJson : list(json, "fixture")) {
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.density = fixtureJson.getFloat("density", 0);
			fixtureDef.friction = fixtureJson.getFloat("friction", 0);
			fixtureDef.restitution = fixtureJson.getFloat("restitution", 0);
			fixtureDef.isSensor = fixtureJson.getBoolean("sensor", false);
			Shape shape;
			if (fixtureJson.has("circle")) {
				JsonValue circle = fixtureJson.get("circle");
				shape = new CircleShape();
				shape.setRadius(circle.getFloat("radius"));
				((CircleShape) shape).setPosition(vector(circle.get("center")));
			} else {
				// Any fixture without a circle is read as a polygon here, so chain and edge shapes
				// fail. The library builds those shapes too.
				JsonValue vertices = fixtureJson.get("polygon").get("vertices");
				float[] x = vertices.get("x").asFloatArray(), y = vertices.get("y").asFloatArray();
				float[] points = new float[x.length * 2];
				for (int i = 0; i < x.length; i++) {
					points[i * 2] = x[i];
					points[i * 2 + 1] = y[i];
				}
				shape = new PolygonShape();
				((PolygonShape) shape).set(points);
			}
			fixtureDef.shape = shape;
			Fixture fixture = body.createFixture(fixtureDef);
			shape.dispose();
			readCustom(fixture, fixtureJson);
		}
		return body;
	}

	/**
	 * Custom properties are objects like {"name": "TextureMask", "string": "rock.png"}; PlayScreen
	 * reads only strings.
	 */
	private void readCustom(Object item, JsonValue json) {
		for (JsonValue property : list(json, "customProperties")) {
			// Int, float, bool, vec2 and color properties are dropped here; the library keeps
			// those as well.
			if (property.has("string")) {
				scene.setCustom(item, property.getString("name"), property.getString("string"));
			}
		}
	}

	/** RUBE writes a zero vector as the number 0. */
	private static Vector2 vector(JsonValue json) {
		return json == null || json.isNumber() ? new Vector2()
				: new Vector2(json.getFloat("x"), json.getFloat("y"));
	}

	private static JsonValue list(JsonValue json, String name) {
		return json.has(name) ? json.get(name) : new JsonValue(JsonValue.ValueType.array);
	}
}
