/*
 * Robolectric tests that run the live wallpaper through Host. Each test writes settings, starts
 * the service and engine at a screen size, and runs a few frames so the engine thread loads the
 * scene. Most tests then pause that thread with holdStill and step and draw the scene themselves.
 * They check the draw calls that GLES20StandIn records, scene fields read by reflection, and the
 * DataEngine statics.
 */
package com.obvatra.GLWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.os.Vibrator;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.EffectsDecor.Atlas.Atlas_fish;
import com.obvatra.EffectsDecor.Atlas.Atlas_seven;
import com.obvatra.EffectsDecor.Fishes.Fishes;
import com.obvatra.EnWallpaper.MediaCore;
import com.obvatra.Host;
import com.obvatra.LoadResources.Loadcode;
import com.obvatra.LoadResources.Loadgrap;
import com.obvatra.MathEngine.Dynamic;
import com.obvatra.standin.GLES20StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GLWallpaperServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(GLWallpaperService.mPreferences, Context.MODE_PRIVATE);
    private Host host;

    @Before
    public void clear() {
        // draws is static, so clearing it keeps the draws of an earlier test out of this one.
        GLES20StandIn.draws.clear();
    }

    @After
    public void stop() {
        if (host != null) host.stop();
    }

    private static List<GLES20StandIn.Draw> drawn(Loadcode loadcode) {
        // Clearing first and copying after gives the draws of exactly this one drawengine call.
        // This needs the engine thread paused by holdStill, or its own draws would mix in.
        GLES20StandIn.draws.clear();
        loadcode.drawengine();
        return new ArrayList<>(GLES20StandIn.draws);
    }

    private static Fishes[] fishes(Loadcode loadcode, int type) {
        return ReflectionHelpers.getField(loadcode, "fish_type_" + type);
    }

    private static List<Fishes> allFishes(Loadcode loadcode) {
        List<Fishes> all = new ArrayList<>();
        for (int type = 1; type <= 5; type++) if (fishes(loadcode, type) != null) all.addAll(Arrays.asList(fishes(loadcode, type)));
        return all;
    }

    @Test
    public void theEngineDrawsEveryElementOfTheSceneFromItsOwnAtlases() throws Exception {
        // Algae are switched on and types 2 and 5 get two fish each, so that every kind listed
        // below can turn up.
        prefs.edit().putBoolean("state_algal", true).putInt("count_fish_2", 2).putInt("count_fish_5", 2).commit();
        host = Host.start(1080, 1920);
        host.frames(3);
        assertTrue(GLES20StandIn.draws.size() > 0);
        Loadcode loadcode = host.holdStill();
        Loadgrap loadgrap = ReflectionHelpers.getField(fishes(loadcode, 1)[0], "loadgrap");
        assertTrue(loadgrap.shader.prog_id > 0);

        // The atlases of each fish type, as Loadgrap loads them.
        int[][] own = {{0, 1}, {2, 3, 4}, {5}, {6, 7, 8, 9}, {10, 11}};

        Set<String> kinds = new HashSet<>();
        Set<String> ripples = new HashSet<>();
        // Runs up to 1200 steps and stops once all twelve kinds have been seen. Each step draws
        // one frame.
        for (int i = 0; i != 1200 && kinds.size() < 12; i++) {
            loadcode.iterengine();
            int bubbles = 0;
            Set<Integer> units = new HashSet<>();
            for (GLES20StandIn.Draw draw : drawn(loadcode)) {
                String kind = Host.kind(draw);
                kinds.add(kind);
                // The bubble count restarts each frame. A frame with more than COUNT_BUBBLES
                // bubbles adds the extra kind bubble column.
                if (kind.equals("bubble") && ++bubbles > PreferenceSetting.COUNT_BUBBLES) kinds.add("bubble column");
                assertEquals(loadgrap.shader.prog_id, draw.program);
                if (draw.unit == 5 || draw.unit == 7) {
                    assertEquals(GLES20.GL_TRIANGLE_STRIP, draw.mode);
                    // units.add is true only for a unit's first draw in this frame. Index 4 of
                    // that draw, the x of its third vertex, is recorded to see it change between
                    // frames.
                    if (units.add(draw.unit)) ripples.add(draw.unit + ":" + draw.attribs.get(0)[4]);
                    // Each row's left and right vertex share its height and its row of the texture.
                    for (int v = 0; v < draw.count; v += 2) {
                        // Both attributes hold two floats per vertex. So for an even v, indices 2v
                        // + 1 and 2v + 3 are the second values of vertices v and v + 1; for v = 2
                        // these are 5 and 7.
                        assertEquals(draw.attribs.get(0)[2 * v + 1], draw.attribs.get(0)[2 * v + 3], 0);
                        assertEquals(draw.attribs.get(1)[2 * v + 1], draw.attribs.get(1)[2 * v + 3], 0);
                    }
                }
                // Units 0 to 4 are fish types 1 to 5, so own[draw.unit] is that type's atlases.
                if (draw.unit < 5) assertFishFrame(draw, loadgrap, own[draw.unit]);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("background", "algae", "fish kind 1", "fish kind 2", "fish kind 3",
                "fish kind 4", "fish kind 5", "fish bubble", "bubble", "bubble column", "debris", "ray")), kinds);
        // The background and the first algae sway from frame to frame.
        assertTrue(ripples.stream().filter(r -> r.startsWith("5:")).count() > 1);
        assertTrue(ripples.stream().filter(r -> r.startsWith("7:")).count() > 1);
    }

    /** A fish frame is one of its type's frames, drawn with the texture of the atlas that holds it, one of its type's. */
    private static void assertFishFrame(GLES20StandIn.Draw draw, Loadgrap loadgrap, int[] atlases) {
        float[] uv = Arrays.copyOf(draw.attribs.get(1), 8);
        boolean found = false;
        for (int action = 0; action != 4; action++) {
            for (int frame = 0; frame != 20; frame++) {
                int atlas = Atlas_fish.texind[draw.unit][action][frame][0];
                // The draw must match one of the type's 80 frames in three ways at once: its
                // corners, its bound texture, and an atlas of its type.
                found |= Arrays.equals(uv, Atlas_fish.texcor[draw.unit][action][frame])
                        && draw.texture == loadgrap.fish_texture[atlas].texture_id[0]
                        && Arrays.stream(atlases).anyMatch(k -> k == atlas);
            }
        }
        assertTrue("fish kind " + (draw.unit + 1), found);
    }

    @Test
    public void scrollingTheHomeScreenPansTheScene() throws Exception {
        // Distortion off keeps the scene 1920 px on this portrait screen, leaving 840 px to pan.
        prefs.edit().putBoolean("state_dist", false).putInt("speed_slide", 100).commit();
        host = Host.start(1080, 1920);
        host.frames(2);
        Loadcode loadcode = host.holdStill();
        loadcode.iterengine();
        float before = drawn(loadcode).get(0).attribs.get(0)[0];

        // An x offset of 1 asks for the rightmost page, so the slide heads for a translation of
        // 1920 - 1080 = 840 px. The test waits for this over looper steps.
        host.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        assertTrue(Host.waitFor(() -> DataEngine.getTranslatX() == 1920 - 1080));
        loadcode.iterengine();
        float after = drawn(loadcode).get(0).attribs.get(0)[0];
        // 840 px of a 1080 px screen is 1.556 of the clip range of 2, so the background's left
        // edge goes from -1 to about -2.556.
        assertEquals(-1f - 840f / 1080f * 2f, after, 1e-4);
        // The change is 420 px, so before the scroll the scene sat at 420, the middle.
        assertEquals(-420f / 1080f * 2f, after - before, 1e-4);
    }

    @Test
    public void aTouchedFishFlees() throws Exception {
        host = Host.start(1080, 1920);
        host.frames(2);
        Loadcode loadcode = host.holdStill();
        Fishes fish = null;
        // Steps for up to 5000 frames to find a fish with x between 350 and 500 and y between 100
        // and 800 in the 1024 base. The last match of a step wins.
        for (int i = 0; i != 5000 && fish == null; i++) {
            loadcode.iterengine();
            for (Fishes candidate : allFishes(loadcode)) {
                if (candidate.posx > 350 && candidate.posx < 500 && candidate.posy > 100 && candidate.posy < 800) fish = candidate;
            }
        }
        assertNotNull(fish);
        float scene = DataEngine.getSceneMax();
        // Offsets the fish position by 90 and 65 times size_fish, scales by scene / 1024 into
        // pixels, and subtracts the pan from x only. For example, x 400, size 1, a 1920 scene and
        // a 420 pan give 490 * 1.875 - 420 = 498.75.
        float x = (fish.posx + 90 * fish.size_fish) * scene / 1024f - DataEngine.getTranslatX();
        float y = (fish.posy + 65 * fish.size_fish) * scene / 1024f;
        host.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(fish.signtouch);

        loadcode.iterengine();
        float from = fish.posx;
        loadcode.iterengine();
        float speed = 1f + PreferenceSetting.SPEED_FISH / 100f * 3f;
        // A fleeing fish moves 3 * speed per step, with speed = 1 + SPEED_FISH / 100 * 3. With
        // SPEED_FISH at 50, that is 2.5, or 7.5 per step.
        assertEquals(3 * speed, Math.abs(fish.posx - from), 1e-3);
    }

    @Test
    public void shakingStartlesTheFishAndVibrates() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager has no sensors until one is added here for the engine to
        // listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        host = Host.start(1080, 1920);
        host.frames(2);
        Loadcode loadcode = host.holdStill();
        // No shake counts in the first second.
        Thread.sleep(1100);

        shadowOf(sensors).sendSensorEventToListeners(event(0f, 0f, SensorManager.GRAVITY_EARTH));
        for (Fishes fish : allFishes(loadcode)) assertFalse(fish.signtouch);

        // A reading of 30 on x counts as a shake: every fish is startled and the vibrator runs for
        // 100 ms.
        shadowOf(sensors).sendSensorEventToListeners(event(30f, 0f, 0f));
        for (Fishes fish : allFishes(loadcode)) assertTrue(fish.signtouch);
        assertEquals(100, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    private static SensorEvent event(float x, float y, float z) {
        // SensorEvent's constructor is not public, so reflection builds one with room for three
        // values.
        SensorEvent event = ReflectionHelpers.callConstructor(SensorEvent.class, ReflectionHelpers.ClassParameter.from(int.class, 3));
        event.values[0] = x;
        event.values[1] = y;
        event.values[2] = z;
        return event;
    }

    @Test
    public void soundLoopsWhileVisible() throws Exception {
        // Every source gets a 1000 ms duration and no preparation delay, so the shadow player can
        // prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // With hide_sound true and a volume of 30, the player loops at 30 / 100 = 0.3.
        prefs.edit().putBoolean("hide_sound", true).putInt("sound_volume", 30).commit();
        host = Host.start(1080, 1920);
        MediaCore media = ReflectionHelpers.getField(host.engine, "media");
        MediaPlayer player = media.player;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(0.3f, shadowOf(player).getLeftVolume(), 1e-6);

        host.engine.onVisibilityChanged(false);
        assertNull(media.player);
    }

    @Test
    public void withoutGlEs2TheEngineStartsAndEndsWithoutAScene() {
        // Unlike Host, this sets no device configuration, so GL ES 2.0 is not reported. The engine
        // goes through create and destroy without making its GL surface view.
        GLWallpaperService service = Robolectric.setupService(GLWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onDestroy();
        assertNull(ReflectionHelpers.getField(engine, "glSurfaceView"));
    }

    @Test
    public void aSettingsChangeReloadsTheScene() throws Exception {
        host = Host.start(1080, 1920);
        host.frames(2);
        Loadcode before = host.loadcode();
        // Committing the change makes the engine reload, and the next frames give it time. The
        // result is a new Loadcode with two fish of type 1.
        prefs.edit().putInt("count_fish_1", 2).putBoolean("state_dist", false)
                .putBoolean("state_algal", true).putBoolean("state_dist_algal", false).commit();
        host.frames(2);
        Loadcode after = host.holdStill();
        assertNotSame(before, after);
        assertEquals(2, fishes(after, 1).length);
        after.iterengine();
        List<GLES20StandIn.Draw> draws = drawn(after);
        // With distortion off, the background on unit 5 is a triangle fan, not the strip seen in
        // the first test.
        assertEquals(GLES20.GL_TRIANGLE_FAN, draws.get(0).mode);
        assertEquals(5, draws.get(0).unit);

        // Still algae are sized for the screen, as their positions are.
        int plants = 0;
        for (GLES20StandIn.Draw draw : draws) {
            if (draw.unit != 7) continue;
            plants++;
            float[] xy = draw.attribs.get(0);
            int frame = 0;
            while (!Arrays.equals(Arrays.copyOf(draw.attribs.get(1), 8), Atlas_seven.texcor[frame])) frame++;
            // Half the clip width times 1080 is the drawn width in pixels. The height uses
            // position values 1 and 5 with the 1920 px height.
            assertEquals(Dynamic.scrdimen(Atlas_seven.sizexy[frame][0]), (xy[2] - xy[0]) / 2f * 1080f, 1e-2);
            assertEquals(Dynamic.scrdimen(Atlas_seven.sizexy[frame][1]), (xy[1] - xy[5]) / 2f * 1920f, 1e-2);
        }
        assertEquals(PreferenceSetting.COUNT_ALGAES, plants);

        // A fish that a failed reload left out is skipped, and the rest are drawn.
        fishes(after, 1)[0] = null;
        // Of the two fish of type 1, only the one left is drawn on unit 0.
        assertEquals(1, drawn(after).stream().filter(draw -> draw.unit == 0).count());
    }

    @Test
    public void aSizeChangeReLaysTheScene() throws Exception {
        host = Host.start(1080, 1920);
        host.frames(2);
        Loadcode before = host.loadcode();
        host.resize(1920, 1080);
        host.frames(2);
        Loadcode after = host.holdStill();
        assertNotSame(before, after);
        // Format 2 is the wide layout, as SceneLayoutTest also finds for 1920 x 1080.
        assertEquals(2, DataEngine.getFormat());
        assertEquals(1920f, DataEngine.getWidth(), 0);
        after.iterengine();
        float[] background = drawn(after).get(0).attribs.get(0);
        // The rippling background still covers the screen, now wide.
        assertTrue(background[0] <= -1f && background[2] >= 1f);
        assertNotNull(fishes(after, 1));
    }
}
