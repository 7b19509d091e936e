/*
 * Robolectric tests of the WallpaperSeting settings screen. They check that every key
 * PreferenceSetting reads has a row of matching type and that clicks and slider moves store
 * values. They also cover which banner and interstitial the ad mode selects, that disabled sliders
 * show disabled, and that a master file adds a recommended link ahead of more_apps. start() passes
 * the ad mode extra, and row() builds a row's view first so its click handling is registered.
 */
package com.obvatra.AquariumMax;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvatra.CustomPrefer.AlgaesPosit.AlgaesActivity;
import com.obvatra.CustomPrefer.ImageLink;
import com.obvatra.CustomPrefer.ImageSeekPreference;
import com.obvatra.CustomPrefer.SeekPreference;
import com.obvatra.Host;
import com.obvatra.MasterFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSetingTest {

    /** The keys PreferenceSetting.InitPreference reads, by the type it reads them as. */
    private static final List<String> BOOLEANS = Arrays.asList("state_dist", "state_slide", "state_shaking",
            "vibration_shaking", "state_fishes", "state_touch", "bubble_fish", "state_algal", "state_dist_algal",
            "state_rays", "state_particle", "state_bubble_1", "state_bubble_2", "hide_sound");
    /**
     * Stored as ints, so each of these rows must be one of the two slider preference types.
     */
    private static final List<String> INTS = Arrays.asList("amplitude_dist", "frequency_dist", "speed_dist",
            "speed_slide", "size_fishes", "speed_fishes", "speed_animat", "count_fish_1", "count_fish_2",
            "count_fish_3", "count_fish_4", "count_fish_5", "amplitude_algal", "frequency_algal", "speed_algal",
            "count_rays", "speed_rays", "size_rays", "count_particle", "speed_particle", "count_bubble_1",
            "speed_bubble_1", "size_bubble_1", "count_bubble_2", "speed_bubble_2", "size_bubble_2", "sound_volume");
    /**
     * List rows store the chosen index as a string; the test parses each one.
     */
    private static final List<String> STRINGS = Arrays.asList("fps_key", "texture_quality", "background_key",
            "angle_rays", "particle_direction");

    private SharedPreferences prefs;

    @Before
    public void names() {
        Host.nameNetworks();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.obvatra.AquariumMax.WallpaperSeting", Context.MODE_PRIVATE);
    }

    /**
     * Adds the ad mode extra only when it is nonzero, so start(0) opens the screen with no extra
     * at all.
     */
    private ActivityController<WallpaperSeting> start(int admode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperSeting.class);
        if (admode != 0) intent.putExtra("com.obvatra.AquariumMax_app_admode", admode);
        ActivityController<WallpaperSeting> controller = Robolectric.buildActivity(WallpaperSeting.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @SuppressWarnings("deprecation")
    private static <T extends Preference> T row(WallpaperSeting screen, String key) {
        T preference = (T) screen.findPreference(key);
        // The rows register their click handling when their view is made.
        preference.getView(null, screen.getListView());
        return preference;
    }

    @SuppressWarnings("deprecation")
    private static void click(WallpaperSeting screen, Preference preference) {
        preference.performClick(screen.getPreferenceScreen());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void opensWithEverySettingUnderItsKeyAndTypeTheBannerAndTheInterstitialOnBack() {
        WallpaperSeting screen = start(4).get();
        for (String key : BOOLEANS) {
            assertTrue(key, screen.findPreference(key) instanceof CheckBoxPreference);
            // getBoolean throws ClassCastException if the screen stored the key with another type,
            // so the call alone is the check.
            prefs.getBoolean(key, false);
        }
        for (String key : INTS) {
            Preference row = screen.findPreference(key);
            assertTrue(key, row instanceof ImageSeekPreference || row instanceof SeekPreference);
        }
        for (String key : STRINGS) {
            assertTrue(key, screen.findPreference(key) instanceof ListPreference);
            // parseInt throws on null or on non-digits, so each list key must already hold a
            // numeric string once the screen is up.
            Integer.parseInt(prefs.getString(key, null));
        }
        assertTrue(screen.findPreference("recommended") instanceof PreferenceCategory);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setid_admob).getVisibility());

        // With ad mode 4, Back shows an interstitial dialog while the screen is already finishing.
        screen.onBackPressed();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertTrue(ad.isShowing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAdMode4BackShowsNoInterstitial() {
        // Without the extra, Back finishes the screen and shows no dialog.
        WallpaperSeting screen = start(0).get();
        screen.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adModeOneUsesTheMillennialBannerAndInterstitial() {
        // The stored ad mode 1 selects the Millennial banner, while the extra 4 still enables the
        // interstitial, now the Millennial one.
        prefs.edit().putInt("admode_network", 1).commit();
        ActivityController<WallpaperSeting> controller = start(4);
        WallpaperSeting screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setid_millen).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.setid_admob).getVisibility());
        // The same RefreshHandler lifecycle as in ActivityLive: pause drops the pending refresh
        // and resume posts it again.
        controller.pause();
        assertFalse(screen.handler.hasMessagesOrCallbacks());
        controller.resume();
        assertTrue(screen.handler.hasMessagesOrCallbacks());
        screen.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachRowStoresItsValue() {
        WallpaperSeting screen = start(4).get();

        Preference check = row(screen, "state_fishes");
        // A second view of the same row, kept to check below that a reused view is bound from the
        // stored value.
        View checkView = check.getView(null, screen.getListView());
        // The row starts checked, so the first click stores false and the second stores true
        // again.
        click(screen, check);
        assertFalse(prefs.getBoolean("state_fishes", true));
        // notifyChanged makes the list bind the row it reuses again, from the stored value.
        check.getView(checkView, screen.getListView());
        assertFalse(((CheckBox) checkView.findViewById(R.id.check_image_checkbox)).isChecked());
        click(screen, check);
        assertTrue(prefs.getBoolean("state_fishes", false));

        ImageSeekPreference count = row(screen, "count_fish_2");
        View countView = count.getView(null, screen.getListView());
        SeekBar countBar = countView.findViewById(R.id.seekbar_image);
        // Moving the bar only updates the label; nothing is stored until tracking stops.
        countBar.setProgress(3);
        assertEquals("3", ((TextView) countView.findViewById(R.id.text_image_sek)).getText().toString());
        assertFalse(prefs.contains("count_fish_2"));
        count.onStopTrackingTouch(countBar);
        assertEquals(3, prefs.getInt("count_fish_2", 0));

        SeekPreference speed = row(screen, "speed_fishes");
        View speedView = speed.getView(null, screen.getListView());
        SeekBar speedBar = speedView.findViewById(R.id.seek_bar);
        // The speed slider also stores on stop, and shows its value with a percent sign, 70 as
        // "70%".
        speedBar.setProgress(70);
        speed.onStopTrackingTouch(speedBar);
        assertEquals(70, prefs.getInt("speed_fishes", 0));
        assertEquals("70%", ((TextView) speedView.findViewById(R.id.current_value)).getText().toString());

        click(screen, row(screen, "fps_key"));
        // Idling lets the list dialog show; after the item click, it lets the dialog's
        // store-and-dismiss run.
        shadowOf(Looper.getMainLooper()).idle();
        ListView fps = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        fps.performItemClick(null, 7, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", prefs.getString("fps_key", null));

        click(screen, row(screen, "background_key"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView backgrounds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ListAdapter images = backgrounds.getAdapter();
        // Eight backgrounds, each with its image as the left drawable; only row 0, the default
        // "0", is checked.
        assertEquals(8, images.getCount());
        for (int i = 0; i != 8; i++) {
            CheckedTextView image = (CheckedTextView) images.getView(i, null, backgrounds);
            assertNotNull(image.getCompoundDrawables()[0]);
            assertEquals(i == 0, image.isChecked());
        }
        // Picking row 5 stores "5" as a string, in the same form the fps row uses.
        backgrounds.performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", prefs.getString("background_key", null));

        // more_apps opens a fixed developer page, and algae_editor starts AlgaesActivity.
        click(screen, row(screen, "more_apps"));
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper", link.getDataString());

        click(screen, row(screen, "algae_editor"));
        assertEquals(AlgaesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void slidersDisabledBeforeTheirRowsExistShowDisabledAndNeedNoSummary() {
        // create() alone, so no row has a view yet when the two sliders are disabled.
        ActivityController<WallpaperSeting> controller = Robolectric.buildActivity(WallpaperSeting.class).create();
        WallpaperSeting screen = controller.get();
        Preference count = screen.findPreference("count_fish_2");
        Preference speed = screen.findPreference("speed_fishes");
        count.setEnabled(false);
        speed.setEnabled(false);
        // Views made after resume must take the disabled state given before they existed.
        controller.start().resume().visible();
        assertFalse(count.getView(null, screen.getListView()).findViewById(R.id.seekbar_image).isEnabled());
        assertFalse(speed.getView(null, screen.getListView()).findViewById(R.id.seek_bar).isEnabled());

        // Clearing the summary on a slider needs no view and reads back null.
        count.setSummary(null);
        speed.setSummary(null);
        assertNull(count.getSummary());
        assertNull(speed.getSummary());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void theMasterFileAddsTheRecommendedAppFirstInItsCategory() throws Exception {
        // The flag is 1, so the recommended link is added; ad mode 0 plays no part here.
        try (MasterFile server = new MasterFile("4488", "0", "1", "market://details?id=reef", "2", "Риф", "Reef Explorer")) {
            WallpaperSeting screen = start(4).get();
            PreferenceCategory category = (PreferenceCategory) screen.findPreference("recommended");
            // The category holds more_apps alone until the file is read, then holds two rows.
            assertTrue(Host.waitFor(() -> category.getPreferenceCount() == 2));
            ImageLink recommended = (ImageLink) category.getPreference(0);
            assertTrue(recommended != screen.findPreference("more_apps"));
            View view = recommended.getView(null, screen.getListView());
            assertEquals("Reef Explorer", ((TextView) view.findViewById(R.id.text_image_link)).getText().toString());

            // The list adapter is flat, so the test scans for the first row of either kind; it
            // must be the recommended one, which means it was inserted ahead of more_apps.
            ListAdapter rows = screen.getListView().getAdapter();
            int first = -1;
            for (int i = 0; i != rows.getCount() && first < 0; i++) {
                if (rows.getItem(i) == recommended || rows.getItem(i) == screen.findPreference("more_apps")) first = i;
            }
            assertTrue(rows.getItem(first) == recommended);

            // Clicking the added row opens the market link taken from the file.
            click(screen, recommended);
            assertEquals("market://details?id=reef", shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }
}
