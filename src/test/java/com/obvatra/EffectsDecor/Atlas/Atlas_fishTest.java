/*
 * Checks the fish atlas tables in Atlas_fish against the atlas images in the assets folder. It
 * covers each of the five types, four actions and twenty frames. It checks that the frame's atlas
 * belongs to its type and that its uv rectangle frames one shape. It also checks that the frame's
 * width and horizontal offset centre it.
 */
package com.obvatra.EffectsDecor.Atlas;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Atlas_fishTest {

    /** The atlases of each fish type, as Loadgrap loads them. */
    private static final int[][] OWN = {{0, 1}, {2, 3, 4}, {5}, {6, 7, 8, 9}, {10, 11}};

    @Test
    public void everyFrameFramesOneFishShapeInOneOfItsTypesAtlases() throws IOException {
        BufferedImage[] art = new BufferedImage[12];
        // The paths are relative, so the test must run from the module's folder.
        for (int k = 0; k != 12; k++) art[k] = ImageIO.read(new File("src/main/assets/Fishes/atlas_" + k + ".png"));
        for (int type = 0; type != 5; type++) {
            for (int action = 0; action != 4; action++) {
                for (int frame = 0; frame != 20; frame++) {
                    String at = type + "/" + action + "/" + frame;
                    int atlas = Atlas_fish.texind[type][action][frame][0];
                    assertTrue(at, Arrays.stream(OWN[type]).anyMatch(k -> k == atlas));
                    float[] uv = Atlas_fish.texcor[type][action][frame];
                    BufferedImage image = art[atlas];
                    int left = Math.round(uv[0] * image.getWidth());
                    int top = Math.round(uv[1] * image.getHeight());
                    // uv[4] and uv[5] are the opposite corner, and subtracting 1 gives the last
                    // pixel inside. For example, uv[4] of 0.5 on a 1024 px wide image gives column
                    // 511.
                    int right = Math.round(uv[4] * image.getWidth()) - 1;
                    int bottom = Math.round(uv[5] * image.getHeight()) - 1;
                    int x = (left + right) / 2;
                    int y = (top + bottom) / 2;
                    // The shape fills the middle and leaves the middle of each edge clear.
                    assertTrue(at, alpha(image, x, y) > 0);
                    assertEquals(at, 0, alpha(image, left, y) + alpha(image, right, y) + alpha(image, x, top) + alpha(image, x, bottom));
                    // Turning frames narrow but stay centred in the 180 x 130 box.
                    float[] size = Atlas_fish.sizexy[type][action][frame];
                    assertEquals(at, 180f, size[0] + 2 * Atlas_fish.amend[type][action][frame][0], 0);
                }
            }
        }
    }

    private static int alpha(BufferedImage image, int x, int y) {
        // The unsigned shift keeps only the top byte of the ARGB value, the alpha, from 0 to 255.
        return image.getRGB(x, y) >>> 24;
    }
}
