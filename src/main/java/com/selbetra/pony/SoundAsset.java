/*
 * Keeps the game's sounds and music in static fields shared by all callers. The constructor must
 * run before any play or dispose call, and Game.create does this. Each play method checks
 * Game.isSoundOn.
 */
package com.selbetra.pony;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundAsset {

	public static Sound click, lose,coin,jump,complete;

	public static Music gameMusic1;

	public SoundAsset()
	{
		click = Gdx.audio.newSound(Gdx.files.internal("sound/click.mp3"));
		lose = Gdx.audio.newSound(Gdx.files.internal("sound/dead.mp3"));
		coin= Gdx.audio.newSound(Gdx.files.internal("sound/coin.mp3"));
		jump= Gdx.audio.newSound(Gdx.files.internal("sound/jump.mp3"));
		complete=Gdx.audio.newSound(Gdx.files.internal("sound/clear.mp3"));
		gameMusic1 = Gdx.audio.newMusic(Gdx.files.internal("sound/bg.mp3"));
	}
	
	public static void playClick()
	{
		if (Game.isSoundOn) {
			click.play();
		}
	}
	public static void playComplete()
	{
		if (Game.isSoundOn) {
			complete.play();
		}
	}
	public static void playOver() {
		if (Game.isSoundOn) {
			lose.play();
		}
	}
	public static void playCoin() {
		if (Game.isSoundOn) {
			coin.play();
		}
	}
	public static void playJump() {
		if (Game.isSoundOn) {
			jump.play();
		}
	}

	/**
	 * Releases the music and all five sounds.
	 */
	public static void dispose() {
		gameMusic1.dispose();
		lose.dispose();
		complete.dispose();
		click.dispose();
		coin.dispose();
		jump.dispose();
	}

	public static void playSound() {
		// Called every frame, this starts the music when sound is on and it is idle.
		if (Game.isSoundOn && !gameMusic1.isPlaying()) {
			gameMusic1.play();
		}
		// It stops the music when sound is off, so the music follows the setting within one frame.
		if(gameMusic1.isPlaying() && !Game.isSoundOn){
			gameMusic1.stop();
		}
	}
	
}
