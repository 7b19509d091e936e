package com.obvatra.GLWallpaper;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an RGBA_8888 config that can render GL ES 2.0, matching the surface format and client
 * version the engine sets.
 */
public class mConfigChooser implements GLSurfaceView.EGLConfigChooser {

	private static final int EGL_OPENGL_ES2_BIT = 4;

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] attribs = {
				EGL10.EGL_RED_SIZE, 8,
				EGL10.EGL_GREEN_SIZE, 8,
				EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_ALPHA_SIZE, 8,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_NONE};
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
			throw new IllegalArgumentException("no RGBA_8888 GL ES 2.0 config");
		}
		return configs[0];
	}
}
