/*
 * Robolectric tests of the ActivityLive start screen. They check which banner the stored ad mode
 * selects, what each button launches, and how a master file served by MasterFile fills the
 * recommended-app panel and stores an ad mode. Each test opens the activity and idles the main
 * looper so posted work has run. It then checks views, started intents and the same preferences
 * file that the settings screen writes.
 */
package com.obvatra.AquariumMax;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvatra.Host;
import com.obvatra.MasterFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLiveTest {

    /**
     * This is the settings screen's preferences file; the activity reads admode_network from it,
     * and a valid master file writes admode_network back into it.
     */
    private SharedPreferences prefs;

    /**
     * Runs before every test; tests that need an ad mode write it before opening the screen,
     * because the banner is chosen while the activity is being set up.
     */
    @Before
    public void names() {
        Host.nameNetworks();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.obvatra.AquariumMax.WallpaperSeting", Context.MODE_PRIVATE);
    }

    /**
     * setup() creates, starts, resumes and shows the activity; idling afterwards runs whatever
     * those steps posted, so views are in their settled state.
     */
    private ActivityLive open() {
        ActivityLive activity = Robolectric.buildActivity(ActivityLive.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Root view in which Host.click looks for the labelled button.
     */
    private View content(ActivityLive activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * With nothing stored, admode_network reads as 0: only the AdMob view shows, and the
     * recommended panel linear_0 stays hidden until a master file arrives.
     */
    @Test
    public void opensWithTheAdMobBannerByDefault() {
        ActivityLive activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lanid_admob).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lanid_millen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_0).getVisibility());
    }

    @Test
    public void adModeOneShowsTheMillennialBannerRefreshedWhileShown() {
        // Ad mode 1 selects the Millennial view. The activity's RefreshHandler holds a refresh
        // posted a minute ahead, drops it on pause and posts it again on resume.
        prefs.edit().putInt("admode_network", 1).commit();
        ActivityController<ActivityLive> controller = Robolectric.buildActivity(ActivityLive.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityLive activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lanid_millen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lanid_admob).getVisibility());
        assertTrue(activity.handler.hasMessagesOrCallbacks());
        controller.pause();
        assertFalse(activity.handler.hasMessagesOrCallbacks());
        controller.resume();
        assertTrue(activity.handler.hasMessagesOrCallbacks());
    }

    @Test
    public void setWallpaperToastsOpensTheChooserAndFinishes() {
        ActivityLive activity = open();
        // Set wallpaper shows the custom toast with choose_app, starts the live wallpaper chooser
        // and finishes the screen, all in one click.
        Host.click(content(activity), "Set wallpaper");
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.textToast);
        assertEquals(activity.getString(R.string.choose_app), toast.getText().toString());
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsOpensTheSettingsScreenWithAdMode4() {
        ActivityLive activity = open();
        Host.click(content(activity), "Settings");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSeting.class.getName(), started.getComponent().getClassName());
        // Settings always passes ad mode 4; WallpaperSetingTest shows that 4 is what enables the
        // interstitial on Back.
        assertEquals(4, started.getIntExtra("com.obvatra.AquariumMax_app_admode", 0));
    }

    @Test
    public void shareRateAndMoreAppsBuildTheirIntents() {
        ActivityLive activity = open();
        // Share wraps a plain-text ACTION_SEND in a chooser, with the app name as subject and
        // links_app_title_label as text; Rate opens that same string as its data.
        Host.click(content(activity), "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.links_app_title_label), share.getStringExtra(Intent.EXTRA_TEXT));

        Host.click(content(activity), "Rate");
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.links_app_title_label), rate.getDataString());

        // More apps opens a fixed developer page, not one taken from the master file.
        Host.click(content(activity), "More apps");
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theMasterFileShowsTheRecommendedAppAndStoresTheAdMode() throws Exception {
        // The lines, in order: marker, ad mode, show flag, market link, number of names, then the
        // names. Here the ad mode is 1 and the flag is 1, so the panel shows and ad mode 1 is
        // stored.
        try (MasterFile server = new MasterFile("4488", "1", "1", "market://details?id=reef", "2", "Риф", "Reef Explorer")) {
            ActivityLive activity = open();
            View panel = activity.findViewById(R.id.linear_0);
            // The master file is read in the background, so the test polls until the panel turns
            // visible instead of asserting straight away.
            assertTrue(Host.waitFor(() -> panel.getVisibility() == View.VISIBLE));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayout_6).getVisibility());
            assertEquals("Reef Explorer", ((TextView) activity.findViewById(R.id.text_recom_name)).getText().toString());
            assertNotNull(((ImageView) activity.findViewById(R.id.image_recom)).getDrawable());
            assertEquals(1, prefs.getInt("admode_network", 0));

            // Open launches the market link from the file, not a built-in one.
            Host.click(content(activity), "Open");
            assertEquals("market://details?id=reef", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    /** Opens the screen on a master file and waits until it was read. */
    private ActivityLive openOn(String... lines) throws Exception {
        // The server closes on return. Before that, the helper waits for at least one request and
        // lets Host.settle finish handling the reply, so the screen reflects that file alone.
        try (MasterFile server = new MasterFile(lines)) {
            ActivityLive activity = open();
            assertTrue(Host.waitFor(() -> server.requests.get() > 0));
            Host.settle();
            return activity;
        }
    }

    @Test
    public void aWrongMarkerAZeroFlagOrTooFewNamesShowNothing() throws Exception {
        // Marker 4489 instead of 4488 rejects the whole file: the panel stays hidden, the ad mode
        // stays 0 and link_market stays null.
        ActivityLive marker = openOn("4489", "1", "1", "market://details?id=reef", "2", "Риф", "Reef Explorer");
        assertEquals(View.GONE, marker.findViewById(R.id.linear_0).getVisibility());
        assertEquals(0, prefs.getInt("admode_network", 0));
        assertNull(marker.link_market);

        // The ad mode comes before the flag, so it is stored even when the flag hides the app.
        ActivityLive flag = openOn("4488", "1", "0", "market://details?id=reef", "2", "Риф", "Reef Explorer");
        assertEquals(View.GONE, flag.findViewById(R.id.linear_0).getVisibility());
        assertEquals(1, prefs.getInt("admode_network", 0));
        assertNull(flag.link_market);

        // English takes the second name.
        ActivityLive names = openOn("4488", "0", "1", "market://details?id=reef", "1", "Риф");
        // With a count of 1 and a single name the panel stays hidden, yet link_market is still
        // set, so Open launches the file's link.
        assertEquals(View.GONE, names.findViewById(R.id.linear_0).getVisibility());
        Host.click(content(names), "Open");
        assertEquals("market://details?id=reef", shadowOf(names).getNextStartedActivity().getDataString());
    }
}
