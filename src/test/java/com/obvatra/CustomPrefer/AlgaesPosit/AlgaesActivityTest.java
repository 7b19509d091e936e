/*
 * Robolectric tests of the algae layout editor AlgaesActivity and its AlgaesPosit view. They cover
 * the background toggle, moving between algae with wraparound, adding from the type dialog,
 * dragging to the clamp, saving on pause and restoring on resume, removing, and how the enabled
 * buttons and the filim indicators follow the algae count. Both tests write to the same
 * preferences file that PreferenceSetting reads.
 */
package com.obvatra.CustomPrefer.AlgaesPosit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvatra.AquariumMax.R;
import com.obvatra.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlgaesActivityTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.obvatra.AquariumMax.WallpaperSeting", Context.MODE_PRIVATE);

    private static ActivityController<AlgaesActivity> open() {
        ActivityController<AlgaesActivity> controller = Robolectric.buildActivity(AlgaesActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * ImageView exposes no getter for the resource it was given, so the id passed to
     * setImageResource is read from its private mResource field.
     */
    private static int image(View view) {
        return ReflectionHelpers.getField(view, "mResource");
    }

    /**
     * Returns the resource shown by filim image i.
     */
    private static int indicator(AlgaesActivity editor, int i) {
        return image(editor.filim[i]);
    }

    @Test
    public void editsAndSavesTheArrangement() {
        ActivityController<AlgaesActivity> controller = open();
        AlgaesActivity editor = controller.get();
        AlgaesPosit view = editor.findViewById(R.id.algaes_view);
        // The default layout holds five algae with current 0: indicator 0 shows fc, 1 to 4 show
        // on, and 5 shows off.
        assertEquals(5, view.getCurcout());
        assertEquals(R.xml.filler_shep_fc, indicator(editor, 0));
        assertEquals(R.xml.filler_shep_on, indicator(editor, 4));
        assertEquals(R.xml.filler_shep_of, indicator(editor, 5));

        ImageButton toggle = null;
        // The toggle is taken as the last ImageButton without an id among the screen's touchables.
        for (View button : editor.findViewById(android.R.id.content).getTouchables()) {
            if (button instanceof ImageButton && button.getId() == View.NO_ID) toggle = (ImageButton) button;
        }
        toggle.performClick();
        // The first click swaps the bitmap background for plain black and shows alg_no_bagr; the
        // second restores both.
        assertEquals(Color.BLACK, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(R.drawable.alg_no_bagr, image(toggle));
        toggle.performClick();
        assertTrue(view.getBackground() instanceof BitmapDrawable);
        assertEquals(R.drawable.alg_yes_bagr, image(toggle));

        // Right from 0 gives 1; two lefts wrap from 1 to 0 to 4, the last of five, and the fc
        // indicator follows.
        editor.findViewById(R.id.move_righ).performClick();
        assertEquals(1, view.getCurobjc());
        editor.findViewById(R.id.move_left).performClick();
        editor.findViewById(R.id.move_left).performClick();
        assertEquals(4, view.getCurobjc());
        assertEquals(R.xml.filler_shep_fc, indicator(editor, 4));

        editor.findViewById(R.id.add_object).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView algae = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog offers six types; row 3 shows the view's own bitmap 3, not a copy.
        assertEquals(6, algae.getAdapter().getCount());
        ImageView row = (ImageView) algae.getAdapter().getView(3, null, algae);
        assertSame(view.getBitmap()[3], ((BitmapDrawable) row.getDrawable()).getBitmap());
        // Picking type 3 appends the algae at index 5 and makes it current, so the count rises to
        // 6.
        algae.performItemClick(null, 3, 3);
        assertEquals(6, view.getCurcout());
        assertEquals(5, view.getCurobjc());
        assertEquals(R.xml.filler_shep_fc, indicator(editor, 5));

        // Dragged far past the corner, the new algae (69 x 156) stops with half of it still inside.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000, 5000, 0));

        // Pausing saves the count, the current index and each slot's type and position.
        controller.pause();
        assertEquals(6, prefs.getInt("cout_alge", 0));
        assertEquals(5, prefs.getInt("cur_objc", 0));
        assertEquals(3, prefs.getInt("alge_type_5", 0));
        // Clamped x is 320 − 69/2 = 285.5 and y is 320 − 156/2 = 242.
        assertEquals(320 - 69 / 2f, prefs.getFloat("alge_posix_5", 0), 0);
        assertEquals(320 - 156 / 2f, prefs.getFloat("alge_posiy_5", 0), 0);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        // Resume builds the view again from the saved values, so it is looked up afresh.
        view = editor.findViewById(R.id.algaes_view);
        assertEquals(6, view.getCurcout());
        // Removing drops the current algae, index 5; the count falls to 5 and current moves to 4.
        editor.findViewById(R.id.dec_object).performClick();
        assertEquals(5, view.getCurcout());
        assertEquals(4, view.getCurobjc());

        // OK finishes the editor.
        Host.click(editor.findViewById(android.R.id.content), "OK");
        assertTrue(editor.isFinishing());
    }

    @Test
    public void buttonsAndIndicatorsFollowTheCount() {
        // Ten is the most allowed: add is off while remove and both moves stay on; current 9 shows
        // fc and 8 shows on.
        prefs.edit().putInt("cout_alge", 10).putInt("cur_objc", 9).commit();
        AlgaesActivity full = open().get();
        assertFalse(full.iminc.isEnabled());
        assertTrue(full.imdec.isEnabled() && full.imlef.isEnabled() && full.imrin.isEnabled());
        assertEquals(R.xml.filler_shep_fc, indicator(full, 9));
        assertEquals(R.xml.filler_shep_on, indicator(full, 8));

        // With a single algae there is nowhere to move, so both arrows are off while add and
        // remove stay on.
        prefs.edit().putInt("cout_alge", 1).putInt("cur_objc", 0).commit();
        AlgaesActivity one = open().get();
        assertFalse(one.imlef.isEnabled() || one.imrin.isEnabled());
        assertTrue(one.imdec.isEnabled() && one.iminc.isEnabled());

        // With none, remove is off and indicator 0 shows off; cur_objc still holds the 0 written
        // above.
        prefs.edit().putInt("cout_alge", 0).commit();
        AlgaesActivity none = open().get();
        assertFalse(none.imdec.isEnabled());
        assertEquals(R.xml.filler_shep_of, indicator(none, 0));
    }
}
