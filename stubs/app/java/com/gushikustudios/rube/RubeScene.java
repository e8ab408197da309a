// Replacement for the RUBE scene loader library (not served): a loaded scene, written from
// PlayScreen's calls. It holds the Box2D world, its bodies by name, the images and the custom
// properties that RubeSceneLoader read.
package com.gushikustudios.rube;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.gushikustudios.rube.loader.serializers.utils.RubeImage;

public class RubeScene {
	public int velocityIterations = 8;
	public int positionIterations = 3;
	public int stepsPerSecond = 60;
	private World world;
	private final Array<Body> bodies = new Array<Body>();
	private final Array<RubeImage> images = new Array<RubeImage>();
	private final ObjectMap<String, Array<Body>> named = new ObjectMap<String, Array<Body>>();
	private final ObjectMap<Object, ObjectMap<String, Object>> custom = new ObjectMap<Object, ObjectMap<String, Object>>();

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public Array<Body> getBodies() {
		return bodies;
	}

	public Array<RubeImage> getImages() {
		return images;
	}

	public void addBody(Body body, String name) {
		bodies.add(body);
		if (name != null) {
			if (!named.containsKey(name)) {
				named.put(name, new Array<Body>());
			}
			named.get(name).add(body);
		}
	}

	public void addImage(RubeImage image) {
		images.add(image);
	}

	/** Items of the given type that carry the name, in file order; empty when there are none. */
	@SuppressWarnings("unchecked")
	public <T> Array<T> getNamed(Class<T> type, String name) {
		Array<T> found = new Array<T>();
		if (named.containsKey(name)) {
			for (Body body : named.get(name)) {
				if (type.isInstance(body)) {
					found.add((T) body);
				}
			}
		}
		return found;
	}

	public void setCustom(Object item, String name, Object value) {
		if (!custom.containsKey(item)) {
			custom.put(item, new ObjectMap<String, Object>());
		}
		custom.get(item).put(name, value);
	}

	public Object getCustom(Object item, String name, Object defaultValue) {
		ObjectMap<String, Object> properties = custom.get(item);
		return properties == null ? defaultValue : properties.get(name, defaultValue);
	}

	public void printStats() {
		Gdx.app.log("RubeScene", bodies.size + " bodies, " + named.size + " names, " + images.size
				+ " images, " + (world == null ? 0 : world.getFixtureCount()) + " fixtures");
	}

	/** Drops the lookups read from the file; the world and its bodies stay. */
	public void clear() {
		bodies.clear();
		images.clear();
		named.clear();
		custom.clear();
	}
}
