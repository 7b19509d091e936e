/*
 * Starts one component in Robolectric and reports what it shows. For an activity, it builds the
 * activity from an intent and runs the main looper. It then draws the content view into a PNG
 * under target and prints the tree of visible views with their ids, text, checked state, progress,
 * missing images and disabled state. For the wallpaper, it starts a Host at the given size, runs
 * it for the given seconds, counts the sprite kinds in one frame's draws and prints each fish's
 * position in the 1024 base.
 */
package com.obvatra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvatra.AquariumMax.ActivityLive;
import com.obvatra.AquariumMax.WallpaperSeting;
import com.obvatra.CustomPrefer.AlgaesPosit.AlgaesActivity;
import com.obvatra.EffectsDecor.Fishes.Fishes;
import com.obvatra.LoadResources.Loadcode;
import com.obvatra.standin.GLES20StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * Starts one component as Android would, chosen by -Dlaunch: ActivityLive, WallpaperSeting,
 * AlgaesActivity or GLWallpaperService (-Dsize=WIDTHxHEIGHT, -Dseconds=N). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        // Any other name, or none, starts ActivityLive.
        String name = System.getProperty("launch", "ActivityLive");
        if (name.equals("GLWallpaperService")) wallpaper();
        else if (name.equals("WallpaperSeting")) screen(WallpaperSeting.class);
        else if (name.equals("AlgaesActivity")) screen(AlgaesActivity.class);
        else screen(ActivityLive.class);
    }

    private void screen(Class<? extends Activity> type) throws Exception {
        // Runs before the activity is built, so its network checks see the type names.
        Host.nameNetworks();
        // setup takes the activity through create, start and resume, as a real launch does.
        Activity activity = Robolectric.buildActivity(type, activity(type)).setup().get();
        // Two seconds, in real time too, for the recommended app fetched in the background.
        for (int i = 0; i != 4; i++) Host.settle();
        View content = activity.findViewById(android.R.id.content);
        // The content must have been laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(picture));
        // The path is relative to the working folder, and FileOutputStream fails if target does
        // not exist.
        String file = "target/" + type.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(type.getSimpleName() + " started; picture in " + file + "; visible views:");
        print(content, "  ");
    }

    private static android.content.Intent activity(Class<? extends Activity> type) {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        // As ActivityLive's settings button starts it.
        if (type == WallpaperSeting.class) intent.putExtra("com.obvatra.AquariumMax_app_admode", 4);
        return intent;
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only a view with a positive id gets its resource entry name printed.
        if (view.getId() > 0) line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        if (view instanceof CompoundButton) line.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
        if (view instanceof ProgressBar) line.append(" ").append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax());
        if (view instanceof ImageView && ((ImageView) view).getDrawable() == null) line.append(" (no image)");
        if (!view.isEnabled()) line.append(" disabled");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i != ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private void wallpaper() throws Exception {
        String[] size = System.getProperty("size", "1080x1920").split("x");
        Host host = Host.start(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        int seconds = Integer.parseInt(System.getProperty("seconds", "3"));
        // Each frame lasts 1000 / FPS ms. The count assumes 30 frames per second, so the default
        // of 3 s runs 90 frames.
        host.frames(seconds * 30);
        GLES20StandIn.draws.clear();
        host.frames(1);
        Map<String, Integer> kinds = new TreeMap<>();
        // The draws are copied into an array before counting, and the TreeMap prints the kinds in
        // alphabetical order.
        for (GLES20StandIn.Draw draw : GLES20StandIn.draws.toArray(new GLES20StandIn.Draw[0])) kinds.merge(Host.kind(draw), 1, Integer::sum);
        System.out.println("GLWallpaperService started at " + size[0] + "x" + size[1] + "; after " + seconds + " s one frame drew:");
        for (Map.Entry<String, Integer> kind : kinds.entrySet()) System.out.println("  " + kind.getValue() + " x " + kind.getKey());
        Loadcode loadcode = host.loadcode();
        for (int type = 1; type <= 5; type++) {
            Fishes[] fishes = ReflectionHelpers.getField(loadcode, "fish_type_" + type);
            // A type whose field is null is left out.
            if (fishes == null) continue;
            StringBuilder line = new StringBuilder("  fish kind " + type + " at (1024 base):");
            for (Fishes fish : fishes) line.append(String.format(" (%.0f, %.0f)", fish.posx, fish.posy));
            System.out.println(line);
        }
        host.stop();
    }
}
