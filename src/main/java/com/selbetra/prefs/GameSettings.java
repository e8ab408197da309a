/*
 * Keeps the game's settings and progress in one static libGDX Preferences store. loadPrefs opens
 * the store and seeds any missing keys, so it must run before any getter or setter, since every
 * other method reads the shared prefs field. The score, level, world and per-level star setters
 * only ever raise a stored value, while the sound and vibration setters flip a boolean, and these
 * writes are flushed to storage.
 */
package com.selbetra.prefs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameSettings {
	public static Preferences prefs;
	/**
	 * Holds the preference keys for per-level star counts, "0" through "23"; the entries stay null
	 * until loadPrefs fills them.
	 */
	public static final String[] star = new String[24];
	public static void loadPrefs() {
		 prefs = Gdx.app.getPreferences("JellyFish");
		 // Each default is written only when its key is absent, so stored progress survives later
		 // calls.
		 if (!prefs.contains("sound")) {
	            prefs.putBoolean("sound", true);
	        }
		 for(int i=0;i<star.length;i++){
			 star[i]=String.valueOf(i);
			 if (!prefs.contains(star[i])) {
		            prefs.putInteger(star[i], 0);
		        }
		 }
		 if (!prefs.contains("score")) {
	            prefs.putInteger("score", 0);
	        }
		 if (!prefs.contains("level")) {
	            prefs.putInteger("level", 1);
	        }
		 if (!prefs.contains("world")) {
	            prefs.putInteger("world", 1);
	        }
		 if (!prefs.contains("vib")) {
	            prefs.putBoolean("vib", true);
	        }
		 prefs.flush();
	}
	 public static boolean getSoundStatus() {
	        return prefs.getBoolean("sound", true);
	    }
	 public static int getScore() {
			return prefs.getInteger("score");
		}

		public static void setScore(int score) {
			// Acts as a high-water mark: with 80 stored, setScore(50) changes nothing, while
			// setScore(120) writes and flushes.
			if(score>getScore()){
			prefs.putInteger("score", score);
			 prefs.flush();
			}
		}
		 public static int getLevel() {
				return prefs.getInteger("level");
			}

			public static void setLevel(int no) {
				if(no>getLevel()){
				prefs.putInteger("level", no);
				 prefs.flush();
				}
				
			}
			 public static int getWorld() {
					return prefs.getInteger("world");
				}

				public static void setWorld(int no) {
					if(no>getWorld()){
					prefs.putInteger("world", no);
					 prefs.flush();
					}
					
				}
				 public static int getStar(int no) {
						return prefs.getInteger(star[no]);
					}

					public static void setStar(int i, int no) {
						if(no>getStar(i)){
						prefs.putInteger(star[i], no);
						
						}
						 prefs.flush();
					}
	 public static void setSound() {
			if(prefs.getBoolean("sound")){
					prefs.putBoolean("sound", false);
			}else{
					prefs.putBoolean("sound", true);
			}
			prefs.flush();
		}
	 public static void setVib() {
			if(prefs.getBoolean("vib")){
					prefs.putBoolean("vib", false);
			}else{
					prefs.putBoolean("vib", true);
			}
			prefs.flush();
		}
	 public static boolean getVib() {
	        return prefs.getBoolean("vib", true);
	    }
}
