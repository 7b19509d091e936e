package com.obvatra.NativeWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The native library, on a 1000 x 2000 screen whose scene side is 2000, scrolled 300 px. */
@RunWith(RobolectricTestRunner.class)
public class NativeMatrixTest {

    @Before
    public void screen() {
        new NativeMatrix();
        NativeMatrix.screen(1000, 2000, 2000);
        NativeMatrix.translate(-300, 0);
        NativeMatrix.transum();
    }

    private static FloatBuffer buffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** The sprite template the elements start from: scale 1, anchor at the top left, no check. */
    private static FloatBuffer sprite() {
        float[] template = new float[22];
        template[12] = 1;
        template[13] = 1;
        return buffer(template);
    }

    private static float[] floats(FloatBuffer buffer, int count) {
        float[] values = new float[count];
        buffer.get(values, 0, count);
        buffer.position(0);
        return values;
    }

    /** Screen pixels to clip space. */
    private static float[] clip(float... xy) {
        float[] out = new float[xy.length];
        for (int i = 0; i < xy.length; i += 2) {
            out[i] = xy[i] / 1000f * 2f - 1f;
            out[i + 1] = 1f - xy[i + 1] / 2000f * 2f;
        }
        return out;
    }

    @Test
    public void transformPlacesTheCornersByPositionSizeScaleAnchorAndTurn() {
        FloatBuffer sprite = sprite();
        NativeMatrix.sizerect(sprite, 100, 50);
        NativeMatrix.position(sprite, 500, 600);
        NativeMatrix.transform(sprite);
        assertArrayEquals(clip(200, 600, 300, 600, 300, 650, 200, 650), floats(sprite, 8), 1e-5f);

        NativeMatrix.scale(sprite, 2, 0.5f);
        NativeMatrix.pointcoord(sprite, 0.5f, 0.5f);
        NativeMatrix.transform(sprite);
        assertArrayEquals(clip(100, 587.5f, 300, 587.5f, 300, 612.5f, 100, 612.5f), floats(sprite, 8), 1e-5f);

        NativeMatrix.scale(sprite, 1, 1);
        NativeMatrix.pointcoord(sprite, 0, 0);
        NativeMatrix.rotate(sprite, 1, 0, 0, 90);
        NativeMatrix.transform(sprite);
        assertArrayEquals(clip(200, 600, 200, 700, 150, 700, 150, 600), floats(sprite, 8), 1e-4f);
    }

    @Test
    public void transformReportsASpriteWhollyOutsideTheSceneByMoreThanTheMargin() {
        FloatBuffer sprite = sprite();
        NativeMatrix.sizerect(sprite, 100, 100);
        NativeMatrix.position(sprite, -130, 500);
        assertFalse("checked only when asked", NativeMatrix.transform(sprite));
        NativeMatrix.checkout(sprite, 1, 40);
        assertFalse("30 px out is within the margin", NativeMatrix.transform(sprite));
        // Past any side: fish leave left or right, bubbles the top, debris any way.
        float[][] outside = {{-150, 500}, {2041, 500}, {500, -150}, {500, 2041}};
        for (float[] at : outside) {
            NativeMatrix.position(sprite, at[0], at[1]);
            assertTrue(NativeMatrix.transform(sprite));
        }
        NativeMatrix.position(sprite, 1999, 1999);
        assertFalse(NativeMatrix.transform(sprite));
    }

    @Test
    public void stripsRippleRowByRowAndAlgaeKeepTheirRoot() {
        // A 200 x 400 ribbon at (40, 80) in 4 strip rows of 2 (quality 4), phase 1, wave table of 3.
        FloatBuffer wave = buffer(0, 5, 10);
        FloatBuffer settings = buffer(200, 400, 40, 80, 1, 3, 0, 4, 0, 0);
        FloatBuffer strip = buffer(new float[12]);
        // Rows at heights 0, 200 and 400, both vertices of a row alike: wave index (1 + height) % 3 = 1, 0, 2.
        // The background is shifted back by distoffset; an algae plant sways less toward its root.
        NativeMatrix.distoffset(10);
        NativeMatrix.bagrdist(strip, wave, settings);
        assertArrayEquals(clip(-265, 70, -65, 70, -270, 270, -70, 270, -260, 470, -60, 470), floats(strip, 12), 1e-5f);

        NativeMatrix.transdist(strip, wave, settings);
        assertArrayEquals(clip(-255, 80, -55, 80, -260, 280, -60, 280, -260, 480, -60, 480), floats(strip, 12), 1e-5f);
    }
}
