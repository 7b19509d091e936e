/*
 * Tests PreferenceSetting.InitPreference, which copies the shared preferences into static fields.
 * It checks normal reads, fallbacks when an index is out of range or a key holds another type, the
 * cap on algae slots, and the reload mark set when a key changes. The statics persist between
 * tests, so the last test undoes what it adds.
 */
package com.obvatra.AquariumMax;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PreferenceSettingTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.obvatra.AquariumMax.WallpaperSeting", Context.MODE_PRIVATE);

    @Test
    public void storedValuesAreReadAndBadOnesFallBackToTheirDefaults() {
        prefs.edit().putString("fps_key", "7").putInt("size_fishes", 80).putString("background_key", "6").commit();
        PreferenceSetting.InitPreference(prefs, null);
        // fps_key holds an index into a frame-rate table; index 7 reads as 60 frames per second.
        assertEquals(60, PreferenceSetting.FPS);
        assertEquals(80, PreferenceSetting.SIZE_FISH);
        assertEquals("6", PreferenceSetting.BACKGROUND);

        // An index past the frame-rate table, and keys stored with another type.
        prefs.edit().putString("fps_key", "8").putString("size_fishes", "80").putInt("background_key", 6)
                .putInt("state_fishes", 1).putBoolean("angle_rays", true).commit();
        PreferenceSetting.InitPreference(prefs, null);
        // Each bad value falls back to its default: 30 fps, fish size 50, background "0".
        // STATE_FISH is true and ANGLE_RAYS is 0 even though those keys now hold an int and a
        // boolean.
        assertEquals(30, PreferenceSetting.FPS);
        assertEquals(50, PreferenceSetting.SIZE_FISH);
        assertEquals("0", PreferenceSetting.BACKGROUND);
        assertEquals(true, PreferenceSetting.STATE_FISH);
        assertEquals(0, PreferenceSetting.ANGLE_RAYS);
    }

    @Test
    public void algaeSlotsStopAtTenAndTheSettingsAfterThemStillLoad() {
        // Twelve slots are stored but only indices 0 to 9 are read; slot 9 gets type 5 and x 90
        // (10 × 9).
        SharedPreferences.Editor editor = prefs.edit().putInt("cout_alge", 12).putBoolean("state_dist_algal", false);
        for (int i = 0; i != 12; i++) editor.putInt("alge_type_" + i, 5).putFloat("alge_posix_" + i, 10f * i);
        editor.commit();
        PreferenceSetting.InitPreference(prefs, null);
        assertEquals(5, PreferenceSetting.TYPED_ALGAES[9]);
        assertEquals(90f, PreferenceSetting.ALGAES_POSIX[9], 0);
        // No y was stored, so slot 9 keeps the default 200.
        assertEquals(200f, PreferenceSetting.ALGAES_POSIY[9], 0);
        // state_dist_algal is read after the algae loop; it still loads false, so the two extra
        // slots do not shift later keys.
        assertFalse(PreferenceSetting.STATE_ALGAES_DIST);
    }

    @Test
    public void aChangeMarksEveryRunningWallpaperForReload() {
        // A registered wallpaper id " 7 " starts with no reload pending; passing a changed key
        // flips its entry to "true".
        PreferenceSetting.exemplar_list.add(" 7 ");
        PreferenceSetting.exemplar_maps.put(" 7 ", "false");
        PreferenceSetting.InitPreference(prefs, "fps_key");
        assertEquals("true", PreferenceSetting.exemplar_maps.get(" 7 "));
        // The list and map are static, so the entry is removed to keep it out of later tests in
        // the same JVM.
        PreferenceSetting.exemplar_list.remove(" 7 ");
        PreferenceSetting.exemplar_maps.remove(" 7 ");
    }
}
