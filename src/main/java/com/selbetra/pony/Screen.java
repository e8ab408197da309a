package com.selbetra.pony;

/**
 * Base for game screens; Game calls render, then update, every frame.
 */
public abstract class Screen {
	protected Game game;
	public Screen(Game game)
	{
		this.game = game;
	}
	public abstract void update(float deltaTime);
	public abstract void render(float deltaTime);
	public abstract void dispose();
}
