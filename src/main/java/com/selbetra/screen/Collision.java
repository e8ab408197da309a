package com.selbetra.screen;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Hands the two bodies of each new contact to PlayScreen, whose collisionDetection reads them on
 * the next update.
 */
public class Collision implements ContactListener {

	@Override
	public void beginContact(Contact contact) {
		// Only the latest contact survives: another beginContact before collisionDetection reads
		// the fields overwrites both bodies, and which body comes first is not fixed.
		PlayScreen.collide1 = contact.getFixtureA().getBody();
		PlayScreen.collide2 = contact.getFixtureB().getBody();
	}

	@Override
	public void endContact(Contact contact) {

	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

	}

}
