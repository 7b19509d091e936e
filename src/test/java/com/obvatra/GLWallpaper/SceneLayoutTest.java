/*
 * Checks the scene sizing of EventWallpaperEngine.setScreenOrientation and the slide easing of
 * SlideWallpaper. It sets the PreferenceSetting and DataEngine statics directly and reads
 * DataEngine back, with no service running.
 */
package com.obvatra.GLWallpaper;

import com.obvatra.AquariumMax.PreferenceSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SceneLayoutTest {

    @Test
    public void theSceneIsTheLongerSideWidenedByTheDistortionMargin() {
        EventWallpaperEngine engine = new EventWallpaperEngine();
        PreferenceSetting.STATE_DIST = false;
        // Portrait is format 1, and with distortion off the scene is just the longer side.
        engine.setScreenOrientation(1080, 1920);
        assertEquals(1, DataEngine.getFormat());
        assertEquals(1920f, DataEngine.getSceneMax(), 0);
        assertEquals(1080f, DataEngine.getScreenMin(), 0);

        // Amplitude 0 gives a margin of 20 in the 1024 base: 37 px at 1920, made even.
        PreferenceSetting.STATE_DIST = true;
        PreferenceSetting.AMPLITUDE_DIST = 0;
        engine.setScreenOrientation(1920, 1080);
        assertEquals(2, DataEngine.getFormat());
        assertEquals(1920f, DataEngine.getScreenMax(), 0);
        assertEquals(1920f + 38f, DataEngine.getSceneMax(), 0);
    }

    @Test
    public void aSlideStepsTowardTheOffsetAndSnapsWhenClose() {
        DataEngine.setWidth(1080);
        DataEngine.setHeight(1920);
        DataEngine.setXoffset(1f);
        PreferenceSetting.SPEED_SLIDE = 100;
        // lastoffset is where the slide starts, so 0 starts at the left edge with 840 px to go.
        SlideWallpaper.lastoffset = 0f;
        SlideWallpaper slide = new SlideWallpaper();

        // Each step covers speed / (height - width) of what is left: 50 / 840 of 840 px.
        ReflectionHelpers.callInstanceMethod(slide, "smooth");
        assertEquals(50f, DataEngine.getTranslatX(), 1e-3);
        ReflectionHelpers.callInstanceMethod(slide, "smooth");
        // The second step covers 50 / 840 of the remaining 790 px, about 47.02, for a total of
        // about 97.02.
        assertEquals(50f + 790f * 50f / 840f, DataEngine.getTranslatX(), 1e-3);
        assertTrue(!slide.endwork);

        // This leaves 0.05 px to go, close enough that the step snaps to 840, sets lastoffset to
        // the target and ends the slide.
        SlideWallpaper.lastoffset = 1f - 0.05f / 840f;
        ReflectionHelpers.callInstanceMethod(slide, "smooth");
        assertEquals(840f, DataEngine.getTranslatX(), 0);
        assertEquals(1f, SlideWallpaper.lastoffset, 0);
        assertTrue(slide.endwork);

        // A launcher that reports no offsets gets the middle of the scene.
        PreferenceSetting.STATUS_SLIDE = true;
        DataEngine.setFormat(1);
        DataEngine.setXoffset(0f);
        DataEngine.setYoffset(0f);
        DataEngine.setXstep(0f);
        DataEngine.setYstep(0f);
        SlideWallpaper.reset();
        // 420 is half of 1920 - 1080.
        assertEquals(420f, DataEngine.getTranslatX(), 0);
    }
}
