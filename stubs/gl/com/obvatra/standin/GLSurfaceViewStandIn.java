/*
 * Stand-in for GLSurfaceView's GL thread, which never runs the renderer under Robolectric. It
 * keeps the renderer and calls it as that thread would: onSurfaceCreated and onSurfaceChanged when
 * the surface holder reports them, and onDrawFrame on each requestRender.
 */
package com.obvatra.standin;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class GLSurfaceViewStandIn extends ShadowGLSurfaceView {

    private GLSurfaceView.Renderer renderer;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {}

    @Implementation
    protected void requestRender() {
        renderer.onDrawFrame(null);
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
        renderer.onSurfaceCreated(null, null);
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        renderer.onSurfaceChanged(null, width, height);
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {}
}
