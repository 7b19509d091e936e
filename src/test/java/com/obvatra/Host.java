package com.obvatra;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.os.HandlerCaller;
import com.android.internal.view.BaseSurfaceHolder;
import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.EffectsDecor.Atlas.Atlas_six;
import com.obvatra.GLWallpaper.EngineThread;
import com.obvatra.GLWallpaper.GLWallpaperService;
import com.obvatra.LoadResources.Loadcode;
import com.obvatra.standin.GLES20StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does Android's part for the app: names the networks as Android does, and for
 * the live wallpaper creates the service and its engine, gives it a surface and shows it.
 */
public final class Host {
    public final GLWallpaperService service;
    public final WallpaperService.Engine engine;
    public final SurfaceHolder holder;

    private Host(int width, int height) {
        service = Robolectric.setupService(GLWallpaperService.class);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        engine = service.onCreateEngine();
        holder = engine.getSurfaceHolder();
        // Android attaches each engine to the system's wrapper, whose caller takes the surface updates.
        ReflectionHelpers.setField(engine, "mCaller", new HandlerCaller(service, Looper.getMainLooper(), message -> {}, true));
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        for (SurfaceHolder.Callback callback : callbacks()) callback.surfaceCreated(holder);
        resize(width, height);
        engine.onVisibilityChanged(true);
    }

    /** Gives Robolectric's default networks (mobile data connected, Wi-Fi not) the type names Android reports. */
    public static void nameNetworks() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    public static Host start(int width, int height) {
        return new Host(width, height);
    }

    private SurfaceHolder.Callback[] callbacks() {
        return ((BaseSurfaceHolder) holder).getCallbacks();
    }

    public void resize(int width, int height) {
        engine.onSurfaceChanged(holder, 1, width, height);
        for (SurfaceHolder.Callback callback : callbacks()) callback.surfaceChanged(holder, 1, width, height);
    }

    /** Runs the main looper for n frames at the wallpaper's frame rate, giving the engine thread real time to step. */
    public void frames(int n) throws InterruptedException {
        for (int i = 0; i != n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / PreferenceSetting.FPS));
            Thread.sleep(1000 / PreferenceSetting.FPS);
        }
    }

    /** Clicks the shown view whose text is the given one, as a user would. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i != ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper, in real time too, until the condition holds or 10 s have passed. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i != 200 && !condition.getAsBoolean(); i++) step();
        return condition.getAsBoolean();
    }

    /** Runs the main looper for half a second, in real time too. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i != 10; i++) step();
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(50);
    }

    /** Pauses the engine thread, so that a test steps the scene itself (Loadcode.iterengine) and draws it (drawengine). */
    public Loadcode holdStill() throws InterruptedException {
        EngineThread thread = ReflectionHelpers.getField(engine, "engineThread");
        thread.pauset();
        Thread.sleep(100);
        return loadcode();
    }

    public Loadcode loadcode() {
        return ReflectionHelpers.getField(engine, "loadcode");
    }

    public void stop() {
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        service.onDestroy();
    }

    /** The kind of sprite a draw is, from its texture unit and, on the shared atlas, its texture frame. */
    public static String kind(GLES20StandIn.Draw draw) {
        if (draw.unit == 5) return "background";
        if (draw.unit == 7) return "algae";
        if (draw.unit < 5) return "fish kind " + (draw.unit + 1);
        float[] uv = Arrays.copyOf(draw.attribs.get(1), 8);
        for (int i = 0; i != Atlas_six.texcor.length; i++) {
            if (Arrays.equals(uv, Atlas_six.texcor[i])) return i < 8 ? "debris" : i == 8 ? "bubble" : i == 9 ? "fish bubble" : "ray";
        }
        return "unit " + draw.unit;
    }
}
