/*
 * Loads the wallpaper's user settings from SharedPreferences into public static fields that other
 * code reads as shared global state. Each field starts at a default, and InitPreference overwrites
 * it with the stored value. Each setting is read in its own try/catch, so a missing, mistyped or
 * malformed entry falls back to that field's default without affecting the others. Until
 * InitPreference has run, readers see only the initial defaults, and each later call overwrites
 * them again.
 */
package com.obvatra.AquariumMax;

import android.content.SharedPreferences;
import android.util.Log;

import com.obvatra.MathEngine.mMath;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every field is static, so all callers share one set of values, and concurrent calls to
 * InitPreference write to the same fields.
 */
public class PreferenceSetting {

	public static int FPS = 30;
	public static int TEXTURE_QUALITY = 0;
	public static String BACKGROUND = "0";
	public static boolean STATE_DIST = true;
	/**
	 * Final, so InitPreference cannot change it; it stays false whatever is stored.
	 */
	public static final boolean STATE_PARALLAX = false;
	public static int AMPLITUDE_DIST = 40;
	public static int FREQUENCY_DIST = 50;
	public static int SPEED_WAVE_DIST = 40;
	public static boolean STATUS_SLIDE = true;
	public static int SPEED_SLIDE = 26;
	public static boolean STATE_SHAKING = true;
	public static boolean VIBRO_SHAKING = true;
	public static boolean STATE_FISH = true;
	public static boolean STATE_TOUCH = true;
	public static boolean BUBBLE_FISH = true;
	public static int SIZE_FISH = 50;
	public static int SPEED_FISH = 20;
	public static int SPEED_ANIM = 20;
	public static int FISHCOUNT_TYPE_1 = 5;
	public static int FISHCOUNT_TYPE_2 = 0;
	public static int FISHCOUNT_TYPE_3 = 5;
	public static int FISHCOUNT_TYPE_4 = 5;
	public static int FISHCOUNT_TYPE_5 = 0;
	public static boolean STATE_ALGAES = false;
	public static int COUNT_ALGAES = 5;
	/**
	 * The three algae arrays have fixed length 10, which caps how many algae entries
	 * InitPreference can fill.
	 */
	public static int[] TYPED_ALGAES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	public static float[] ALGAES_POSIX = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	public static float[] ALGAES_POSIY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	public static boolean STATE_ALGAES_DIST = true;
	public static int AMPLITUDE_ALGS = 66;
	public static int FREQUENCY_ALGS = 50;
	public static int SPEED_WAVE_ALGS = 50;
	public static boolean STATE_RAYS = true;
	public static int ANGLE_RAYS = 0;
	public static int COUNT_RAYS = 10;
	public static int SPEED_RAYS = 50;
	public static int WIDTH_RAYS = 50;
	public static boolean STATE_DEBRIS = true;
	public static int MOVE_DEBRIS = 0;
	public static int COUNT_DEBRIS = 20;
	public static int SPEED_DEBRIS = 50;
	public static boolean STATE_BUBBLES = true;
	public static int COUNT_BUBBLES = 20;
	public static int SPEED_BUBBLES = 50;
	public static int SIZE_BUBBLES = 60;
	public static boolean STATE_BEAM = true;
	public static int COUNT_BEAM = 28;
	public static int SPEED_BEAM = 50;
	public static int SIZE_BEAM = 40;
	public static boolean MEDIA_PLAYER = false;
	public static float MEDIA_VOLUME = 0.5f;
	/**
	 * Raw collections; InitPreference casts each element of exemplar_list to String and uses it as
	 * a key in exemplar_maps.
	 */
	public static ArrayList exemplar_list = new ArrayList();
	public static HashMap exemplar_maps = new HashMap();

	/**
	 * Sets fields strictly one after another, so readers on another thread may see a mix of old
	 * and new values while it runs.
	 */
	public static void InitPreference(SharedPreferences prefs, String key) {
		try {
			// Each non-null entry becomes a key mapped to "true", and a duplicate only rewrites
			// the same key. A non-String element throws ClassCastException, which ends the loop
			// silently and keeps the keys already added.
			for (int i = 0; i != exemplar_list.size(); i++) {
				String setkey = (String) exemplar_list.get(i);
				if (setkey != null) {
					exemplar_maps.put(setkey, "true");
				}
			}
		} catch (Exception e) {
		}
		try {
			// "fps_key" stores an index into the frame-rate table
			int ind = Integer.parseInt(prefs.getString("fps_key", "4"));
			int[] myFps = {10, 15, 20, 25, 30, 40, 50, 60};
			// The default "4" selects 30. An index outside 0..7, such as "8", throws
			// ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException;
			// both fall back to 30.
			FPS = myFps[ind];
		} catch (Exception e) {
			FPS = 30;
		}
		// SharedPreferences getters throw ClassCastException when a key holds another type, so
		// each read has its own catch that restores the matching field default.
		try {
			try {
				// This setting is stored as a string and parsed to an int, the same way as
				// angle_rays and particle_direction below.
				TEXTURE_QUALITY = Integer.parseInt(prefs.getString("texture_quality", "0"));
			} catch (Exception e) {
				TEXTURE_QUALITY = 0;
			}
			try {
				BACKGROUND = prefs.getString("background_key", "0");
			} catch (Exception e) {
				BACKGROUND = "0";
			}
			try {
				STATE_DIST = prefs.getBoolean("state_dist", true);
			} catch (Exception e) {
				STATE_DIST = true;
			}
			try {
				AMPLITUDE_DIST = prefs.getInt("amplitude_dist", 40);
			} catch (Exception e) {
				AMPLITUDE_DIST = 40;
			}
			try {
				FREQUENCY_DIST = prefs.getInt("frequency_dist", 50);
			} catch (Exception e) {
				FREQUENCY_DIST = 50;
			}
			try {
				SPEED_WAVE_DIST = prefs.getInt("speed_dist", 40);
			} catch (Exception e) {
				SPEED_WAVE_DIST = 40;
			}
			try {
				STATUS_SLIDE = prefs.getBoolean("state_slide", true);
			} catch (Exception e) {
				STATUS_SLIDE = true;
			}
			try {
				SPEED_SLIDE = prefs.getInt("speed_slide", 26);
			} catch (Exception e) {
				SPEED_SLIDE = 26;
			}
			try {
				STATE_SHAKING = prefs.getBoolean("state_shaking", true);
			} catch (Exception e) {
				STATE_SHAKING = true;
			}
			try {
				VIBRO_SHAKING = prefs.getBoolean("vibration_shaking", true);
			} catch (Exception e) {
				VIBRO_SHAKING = true;
			}
			try {
				STATE_FISH = prefs.getBoolean("state_fishes", true);
			} catch (Exception e) {
				STATE_FISH = true;
			}
			try {
				STATE_TOUCH = prefs.getBoolean("state_touch", true);
			} catch (Exception e) {
				STATE_TOUCH = true;
			}
			try {
				BUBBLE_FISH = prefs.getBoolean("bubble_fish", true);
			} catch (Exception e) {
				BUBBLE_FISH = true;
			}
			try {
				SIZE_FISH = prefs.getInt("size_fishes", 50);
			} catch (Exception e) {
				SIZE_FISH = 50;
			}
			try {
				SPEED_FISH = prefs.getInt("speed_fishes", 20);
			} catch (Exception e) {
				SPEED_FISH = 20;
			}
			try {
				SPEED_ANIM = prefs.getInt("speed_animat", 20);
			} catch (Exception e) {
				SPEED_ANIM = 20;
			}
			try {
				FISHCOUNT_TYPE_1 = prefs.getInt("count_fish_1", 5);
			} catch (Exception e) {
				FISHCOUNT_TYPE_1 = 5;
			}
			try {
				FISHCOUNT_TYPE_2 = prefs.getInt("count_fish_2", 0);
			} catch (Exception e) {
				FISHCOUNT_TYPE_2 = 0;
			}
			try {
				FISHCOUNT_TYPE_3 = prefs.getInt("count_fish_3", 5);
			} catch (Exception e) {
				FISHCOUNT_TYPE_3 = 5;
			}
			try {
				FISHCOUNT_TYPE_4 = prefs.getInt("count_fish_4", 5);
			} catch (Exception e) {
				FISHCOUNT_TYPE_4 = 5;
			}
			try {
				FISHCOUNT_TYPE_5 = prefs.getInt("count_fish_5", 0);
			} catch (Exception e) {
				FISHCOUNT_TYPE_5 = 0;
			}
			try {
				STATE_ALGAES = prefs.getBoolean("state_algal", false);
			} catch (Exception e) {
				STATE_ALGAES = false;
			}
			try {
				COUNT_ALGAES = prefs.getInt("cout_alge", 5);
				// These tables are the default positions for the 10 slots; for slot 3 the defaults
				// are type 3, x 190 and y 200.
				float[] defposx = {0, 60, 140, 190, 250, 125, 125, 125, 125, 125};
				float[] defposy = {200, 200, 200, 200, 200, 200, 200, 200, 200, 200};
				// The loop stops on !=, not <, so a count of 0 loads nothing. A count above 10
				// fills slots 0 to 9, then indexing slot 10 throws and ends the block. A negative
				// count also runs through slot 9 before throwing. Slots at or past the count keep
				// their earlier values. The catch does not reset COUNT_ALGAES, so it can keep a
				// count larger than the arrays.
				for (int i = 0; i != COUNT_ALGAES; i++) {
					// When no type is stored, a slot defaults to its own index as the algae type.
					TYPED_ALGAES[i] = prefs.getInt("alge_type_" + i, i);
					ALGAES_POSIX[i] = prefs.getFloat("alge_posix_" + i, defposx[i]);
					ALGAES_POSIY[i] = prefs.getFloat("alge_posiy_" + i, defposy[i]);
				}
			} catch (Exception e) {
			}

			try {
				STATE_ALGAES_DIST = prefs.getBoolean("state_dist_algal", true);
			} catch (Exception e) {
				STATE_ALGAES_DIST = true;
			}
			try {
				AMPLITUDE_ALGS = prefs.getInt("amplitude_algal", 66);
			} catch (Exception e) {
				AMPLITUDE_ALGS = 66;
			}
			try {
				FREQUENCY_ALGS = prefs.getInt("frequency_algal", 50);
			} catch (Exception e) {
				FREQUENCY_ALGS = 50;
			}
			try {
				SPEED_WAVE_ALGS = prefs.getInt("speed_algal", 50);
			} catch (Exception e) {
				SPEED_WAVE_ALGS = 50;
			}
			try {
				STATE_RAYS = prefs.getBoolean("state_rays", true);
			} catch (Exception e) {
				STATE_RAYS = true;
			}
			try {
				ANGLE_RAYS = Integer.parseInt(prefs.getString("angle_rays", "0"));
			} catch (Exception e) {
				ANGLE_RAYS = 0;
			}
			try {
				COUNT_RAYS = prefs.getInt("count_rays", 10);
			} catch (Exception e) {
				COUNT_RAYS = 10;
			}
			try {
				SPEED_RAYS = prefs.getInt("speed_rays", 50);
			} catch (Exception e) {
				SPEED_RAYS = 50;
			}
			try {
				WIDTH_RAYS = prefs.getInt("size_rays", 50);
			} catch (Exception e) {
				WIDTH_RAYS = 50;
			}
			try {
				STATE_DEBRIS = prefs.getBoolean("state_particle", true);
			} catch (Exception e) {
				STATE_DEBRIS = true;
			}
			try {
				MOVE_DEBRIS = Integer.parseInt(prefs.getString("particle_direction", "0"));
			} catch (Exception e) {
				MOVE_DEBRIS = 0;
			}
			try {
				COUNT_DEBRIS = prefs.getInt("count_particle", 20);
			} catch (Exception e) {
				COUNT_DEBRIS = 20;
			}
			try {
				SPEED_DEBRIS = prefs.getInt("speed_particle", 50);
			} catch (Exception e) {
				SPEED_DEBRIS = 50;
			}
			try {
				// The *_bubble_1 keys fill the BUBBLES fields, and the *_bubble_2 keys fill the
				// BEAM fields.
				STATE_BUBBLES = prefs.getBoolean("state_bubble_1", true);
			} catch (Exception e) {
				STATE_BUBBLES = true;
			}
			try {
				COUNT_BUBBLES = prefs.getInt("count_bubble_1", 20);
			} catch (Exception e) {
				COUNT_BUBBLES = 20;
			}
			try {
				SPEED_BUBBLES = prefs.getInt("speed_bubble_1", 50);
			} catch (Exception e) {
				SPEED_BUBBLES = 50;
			}
			try {
				SIZE_BUBBLES = prefs.getInt("size_bubble_1", 60);
			} catch (Exception e) {
				SIZE_BUBBLES = 60;
			}
			try {
				STATE_BEAM = prefs.getBoolean("state_bubble_2", true);
			} catch (Exception e) {
				STATE_BEAM = true;
			}
			try {
				COUNT_BEAM = prefs.getInt("count_bubble_2", 28);
			} catch (Exception e) {
				COUNT_BEAM = 28;
			}
			try {
				SPEED_BEAM = prefs.getInt("speed_bubble_2", 50);
			} catch (Exception e) {
				SPEED_BEAM = 50;
			}
			try {
				SIZE_BEAM = prefs.getInt("size_bubble_2", 40);
			} catch (Exception e) {
				SIZE_BEAM = 40;
			}

			try {
				// The value from "hide_sound" is stored as read, with no inversion.
				MEDIA_PLAYER = prefs.getBoolean("hide_sound", false);
			} catch (Exception e) {
				MEDIA_PLAYER = false;
			}

			try {
				// Stored volumes are integers, with 50 as the default; the converted result goes
				// to MEDIA_VOLUME, and any failure restores 0.5f.
				MEDIA_VOLUME = mMath.getDiap(100.0f, prefs.getInt("sound_volume", 50), 1.0f);
			} catch (Exception e) {
				MEDIA_VOLUME = 0.5f;
			}
		} catch (Exception e) {
			Log.d("logo", "Error InitPreference..");
		}
	}
}
