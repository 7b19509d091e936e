/*
 * Robolectric tests for the AlgaesPosit algae editor view. Each test seeds a count in the shared
 * preferences, then builds and starts the view. It drives the view's selection, add, remove and
 * drag methods, and reads back from the same preferences what destroy wrote: the count, and each
 * algae's type and position.
 */
package com.obvatra.CustomPrefer.AlgaesPosit;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlgaesPositTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The view loads from this file in start and saves to it in destroy, under the keys cout_alge,
     * alge_type_N, alge_posix_N and alge_posiy_N.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("com.obvatra.AquariumMax.WallpaperSeting", Context.MODE_PRIVATE);

    private AlgaesPosit editor(int count) {
        prefs.edit().putInt("cout_alge", count).commit();
        AlgaesPosit view = new AlgaesPosit(context);
        view.start();
        return view;
    }

    private int[] savedTypes(AlgaesPosit view) {
        view.destroy();
        // The length comes from the saved count, so this relies on destroy having saved one.
        int[] types = new int[prefs.getInt("cout_alge", -1)];
        for (int i = 0; i != types.length; i++) types[i] = prefs.getInt("alge_type_" + i, -1);
        return types;
    }

    @Test
    public void selectionWrapsAndRemovalShiftsTheRest() {
        AlgaesPosit view = editor(4);
        view.moveleft();
        assertEquals(3, view.getCurobjc());
        view.moverigh();
        assertEquals(0, view.getCurobjc());

        // Removing from the middle shifts the later ones down and selects the next.
        view.moverigh();
        // The same view keeps working after each destroy below. The selection here is 1 in types 0
        // to 3. Removing it leaves 0, 2, 3, and index 1 now holds type 2.
        view.decobject();
        assertEquals(1, view.getCurobjc());
        assertEquals("[0, 2, 3]", java.util.Arrays.toString(savedTypes(view)));

        // Removing the last one selects the one before it.
        view.moverigh();
        view.decobject();
        assertEquals(1, view.getCurobjc());
        assertEquals("[0, 2]", java.util.Arrays.toString(savedTypes(view)));

        // Two more removals empty the list, and moving left on the empty list keeps the selection
        // at 0 instead of wrapping.
        view.decobject();
        view.decobject();
        view.moveleft();
        assertEquals(0, view.getCurcout());
        assertEquals(0, view.getCurobjc());
    }

    @Test
    public void addingStopsAtTenAndDraggingFollowsTheFingerInBounds() {
        AlgaesPosit view = editor(9);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // The first add makes the tenth algae, of type 2, and selects it at index 9. The second
        // add is refused, so type 4 is never stored.
        view.addobject(2);
        view.addobject(4);
        assertEquals(10, view.getCurcout());
        assertEquals(9, view.getCurobjc());

        // Type 2 is 34 x 156: at most half of it leaves the left side, none of it the bottom.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -5000, -5000, 0));
        // The view is 860 px a side, so 86 px right and 43 px down move it 32 and 16 of its 320 units.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -5000 + 86, -5000 + 43, 0));
        // The far move clamps the position to x -17 and y 164. The next move adds the finger's
        // change to that clamped position, so the saved values are the limits plus 32 and 16.
        view.destroy();
        assertEquals(2, prefs.getInt("alge_type_9", -1));
        assertEquals(-17f + 32f, prefs.getFloat("alge_posix_9", 0), 1e-4);
        assertEquals(320f - 156f + 16f, prefs.getFloat("alge_posiy_9", 0), 1e-4);
    }
}
