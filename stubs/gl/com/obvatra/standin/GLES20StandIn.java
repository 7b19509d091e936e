/*
 * Stand-in for the GPU under Robolectric, which runs no renderer (GLES20 calls there do nothing and
 * return defaults). It keeps the state that the wallpaper checks and reads: generated textures stay
 * textures until deleted, attribute and uniform locations are stable per name, glGetError stays
 * GL_NO_ERROR, and shaders compile and link (Robolectric's own shadow). It records what each
 * glDrawArrays draws, with the program in use, in draws.
 */
package com.obvatra.standin;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Implements(GLES20.class)
public class GLES20StandIn extends ShadowGLES20 {

    /** One glDrawArrays call and the state it drew with. */
    public static final class Draw {
        public final int mode;
        public final int count;
        /** The program in use. */
        public final int program;
        /** The int uniform (the sampler's texture unit) and float uniform (alpha) last set. */
        public final int unit;
        public final float alpha;
        /** The texture bound on that unit. */
        public final int texture;
        /** The first count vertices of each float attribute array, by attribute location. */
        public final Map<Integer, float[]> attribs = new HashMap<>();

        Draw(int mode, int count) {
            this.mode = mode;
            this.count = count;
            this.program = GLES20StandIn.program;
            this.unit = GLES20StandIn.unit;
            this.alpha = GLES20StandIn.alpha;
            Integer bound = GLES20StandIn.bound.get(unit);
            this.texture = bound == null ? 0 : bound;
            for (Map.Entry<Integer, FloatBuffer> entry : pointers.entrySet()) {
                float[] data = new float[count * 2];
                for (int i = 0; i != data.length; i++) data[i] = entry.getValue().get(i);
                attribs.put(entry.getKey(), data);
            }
        }
    }

    public static final List<Draw> draws = Collections.synchronizedList(new ArrayList<Draw>());

    private static final Set<Integer> textures = new HashSet<>();
    private static final Map<String, Integer> locations = new HashMap<>();
    private static final Map<Integer, FloatBuffer> pointers = new HashMap<>();
    private static final Map<Integer, Integer> bound = new HashMap<>();
    private static int program;
    private static int active;
    private static int unit;
    private static float alpha;

    @Implementation
    protected static void glGenTextures(int n, int[] ids, int offset) {
        ShadowGLES20.glGenTextures(n, ids, offset);
        for (int i = 0; i != n; i++) textures.add(ids[offset + i]);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] ids, int offset) {
        for (int i = 0; i != n; i++) textures.remove(ids[offset + i]);
    }

    @Implementation
    protected static boolean glIsTexture(int id) {
        return textures.contains(id);
    }

    @Implementation
    protected static void glUseProgram(int id) {
        program = id;
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        active = texture - GLES20.GL_TEXTURE0;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        bound.put(active, texture);
    }

    @Implementation
    protected static int glGetAttribLocation(int program, String name) {
        return location(name);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return location(name);
    }

    private static synchronized int location(String name) {
        Integer at = locations.get(name);
        if (at == null) locations.put(name, at = locations.size());
        return at;
    }

    @Implementation
    protected static void glUniform1i(int location, int value) {
        unit = value;
    }

    @Implementation
    protected static void glUniform1f(int location, float value) {
        alpha = value;
    }

    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer data) {
        pointers.put(index, (FloatBuffer) data);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        draws.add(new Draw(mode, count));
    }
}
