/*
 * Draws one atlas sprite as a single textured quad. The constructor fills a template vertex buffer
 * and passes it through native sizing, positioning and transform calls, then copies that atlas
 * entry's texture coordinates. iterate reruns the native transform each frame, and draw emits a
 * four-vertex fan once state is set.
 */
package com.obvatra.EffectsDecor.Algaes;

import android.opengl.GLES20;
import android.util.Log;

import com.obvatra.EffectsDecor.Atlas.Atlas_seven;
import com.obvatra.GLWallpaper.Links;
import com.obvatra.LoadResources.Loadgrap;
import com.obvatra.MathEngine.Dynamic;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class AlgaesStatic {

	private final float alpha = 1.0f;
	/**
	 * This 22-float template is given to the native calls, but draw reads only its first eight
	 * floats, four x,y pairs.
	 */
	private float verti[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0 };
	private FloatBuffer mVertices;
	private FloatBuffer mTexcord;
	int texslot = 0;
	boolean state = false;
	Loadgrap loadgrap;

	public AlgaesStatic(int slot, int inde, float posx, float posy,Loadgrap lgrp) {
		loadgrap=lgrp;
		texslot = slot;
		mVertices = ByteBuffer.allocateDirect(verti.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mVertices.put(verti).position(0);

		float lksizx = Dynamic.scrdimen(Atlas_seven.sizexy[inde][0]);
		float lksizy = Dynamic.scrdimen(Atlas_seven.sizexy[inde][1]);
		// Size, then position, then transform run in this order, each under its own lock on
		// Links.nativ, so another thread may take the lock between them.
		synchronized (Links.nativ) {
			Links.nativ.sizerect(mVertices, lksizx, lksizy);
		}
		synchronized (Links.nativ) {
			Links.nativ.position(mVertices, Dynamic.scrdimen(posx), Dynamic.scrdimen(posy));
		}
		synchronized (Links.nativ) {
			Links.nativ.transform(mVertices);
		}

		// The texture coordinates are the whole texcor row for this index, copied into a direct
		// buffer; draw uses its first four pairs.
		mTexcord = ByteBuffer.allocateDirect(Atlas_seven.texcor[inde].length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mTexcord.put(Atlas_seven.texcor[inde]).position(0);
	}

	public void newIterat() {
		state = true;
	}

	public void iterate() {
		try {
			// The first call sets state, which enables draw; after that only the native transform
			// is repeated.
			if (!state) {
				newIterat();
			}
			synchronized (Links.nativ) {
				Links.nativ.transform(mVertices);
			}
		} catch (Exception e) {
			Log.d("logo", "error: AlgaesStatic.iterate ");
		}
	}

	public void draw() {
		if (state) {
			try {
				synchronized (Links.nativ) {
					mVertices.position(0);
					GLES20.glVertexAttribPointer(loadgrap.aPosition, 2, GLES20.GL_FLOAT, false, 8, mVertices);
					GLES20.glEnableVertexAttribArray(loadgrap.aPosition);
					mTexcord.position(0);
					GLES20.glVertexAttribPointer(loadgrap.aTexcoord, 2, GLES20.GL_FLOAT, false, 8, mTexcord);
					GLES20.glEnableVertexAttribArray(loadgrap.aTexcoord);
					GLES20.glUniform1i(loadgrap.uTexslot, texslot);
					GLES20.glUniform1f(loadgrap.uAlpha, alpha);
					// A fan of 4 vertices covers the quad with two triangles, reading both buffers
					// at an 8-byte stride.
					GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
				}
			} catch (Exception e) {
				Log.d("logo", "error: AlgaesStatic.draw ");
			}
		}
	}

}
