/*
 * Java entry points for matrix and geometry routines in the native library kodenative, loaded when
 * the class initialises. Every operation is a static native method working on FloatBuffers and
 * plain floats. Constructing an instance allocates a zeroed 20-float buffer and passes it to load.
 * The static block sets the CHECK_OUT codes.
 */
package com.obvatra.NativeWrapper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class NativeMatrix 
{
	public static float CHECK_OUT_UP;
	public static float CHECK_OUT_RIGHT;
	public static float CHECK_OUT_DOWN;
	public static float CHECK_OUT_LEFT;
	public static float CHECK_OUT_ALL;	
		
	/**
	 * Static, so each new instance replaces the buffer set by the previous one.
	 */
	private static FloatBuffer trans;
	
	public static native void distoffset(float level);
	public static native void paraloffset(float level);
	public static native void screen(float px, float py, float px_ratio);
	public static native void paralax(float dx, float dy);
	public static native void load(FloatBuffer buffer);
	public static native void translate(float dx, float dy);
	public static native void transum();
	public static native boolean transform(FloatBuffer r_buffer);
	public static native void delete();
	
	public static native void writebyf(FloatBuffer result_mesh, float coord, int offset);
	public static native void sizerect(FloatBuffer result_rect, float size_z, float ratio);
	public static native void transdist(FloatBuffer rect_r, FloatBuffer result_rect, FloatBuffer mesh_size);
	public static native void pointcoord(FloatBuffer result_rect, float x, float y);
	public static native void bagrdist(FloatBuffer rect_r, FloatBuffer layer, FloatBuffer mesh_size);
	public static native void rotate(FloatBuffer matrix, float angle, float x, float y, float z);
	public static native void scale(FloatBuffer matrix, float sx, float sy);
	public static native void position(FloatBuffer matrix, float ps_x, float ps_y);
	
	public static native void checkout(FloatBuffer argument, float x, float y);
	
	/**
	 * Loading here makes the library available before any native method is called; if it is
	 * missing, class initialisation fails with UnsatisfiedLinkError.
	 */
	static 
	{
		System.loadLibrary("kodenative");
		CHECK_OUT_UP = 1; CHECK_OUT_RIGHT = 2; CHECK_OUT_DOWN = 3; CHECK_OUT_LEFT = 4; CHECK_OUT_ALL = 0; 
	}
	
	public NativeMatrix () 
	{
		float[] i = new float [20];
		// A direct buffer in native byte order lets JNI code access the floats in place; 20 floats
		// take 80 bytes.
		trans = ByteBuffer.allocateDirect(i.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer(); 
		trans.put(i);
		// put leaves the position at 20; resetting it to 0 presents the buffer from its first
		// float.
		trans.position(0);			
		load(trans);
	}
}
