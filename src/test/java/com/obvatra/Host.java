package com.obvatra;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.android.internal.os.HandlerCaller;
import com.android.internal.view.BaseSurfaceHolder;
import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.GLWallpaper.GLWallpaperService;
import com.obvatra.LoadResources.Loadcode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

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

    public Loadcode loadcode() {
        return ReflectionHelpers.getField(engine, "loadcode");
    }

    public void stop() {
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        service.onDestroy();
    }
}
