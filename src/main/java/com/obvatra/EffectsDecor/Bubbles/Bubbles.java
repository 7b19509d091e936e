package com.obvatra.EffectsDecor.Bubbles;

import android.opengl.GLES20;
import android.util.Log;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.EffectsDecor.Atlas.Atlas_six;
import com.obvatra.GLWallpaper.DataEngine;
import com.obvatra.GLWallpaper.Links;
import com.obvatra.LoadResources.Loadgrap;
import com.obvatra.MathEngine.Dynamic;
import com.obvatra.MathEngine.mMath;
import com.obvatra.NativeWrapper.NativeMatrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

/**
 * A single bubble that rises forever; when it leaves the top it respawns at a random x on the
 * bottom.
 */
public class Bubbles {

	private static final int atlasind = 8; // atlas index of the bubble texture

	/**
	 * Per-tick change in x and y scale, giving the squash and stretch wobble.
	 */
	public static final float comspe = 0.005f;
	/**
	 * Static and rewritten in every constructor, so the last Bubbles built sets the speeds for all
	 * instances.
	 */
	private static final float speedbabl[] = { 0, 0, 0, 0, 0 }; // array of
																// bubble speed
																// types
	private static final int sizrec[] = { 94, 80, 60, 50, 40 };

	private float[] verti = { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
			0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, // vertex
			0.0f, 0.0f, // velocity coef
			0.0f, 0.0f, 0.0f, 0.0f, 1.0f, // color atlasind params
			40.0f // size in pix for rectangle
	};

	private float speedx = 0.0f; // x oscillation
	private float speedy = 0.0f; // vertical speed

	private int indwav = 0; // currrent index of oscill.arr
	/**
	 * Only the first spawn gets a random height, so initial bubbles are spread across the screen
	 * rather than all at the bottom.
	 */
	private boolean onse = true; // only for first run set in random position
	private int type = 0; // speed type of bubble
	private int comtyp = 0;
	private float commax = 0;
	private float commin = 0;
	private float comlen = 0;

	private final float[] wavbub; // array to path along oscillate bubles
	private boolean state = false;

	private float posx = 1024; // current position
	private float posy = 1024;
	private float scalx = 1.0F; // current scale
	private float scaly = 1.0F;
	private float alpha = 1.0F; // current alpha val

	Loadgrap loadgrap;
	private final int texslot;

	private FloatBuffer mVertices; // vertices data
	private FloatBuffer mTexcord; // texture coordinates

	public Bubbles(int slot, Loadgrap loadgrap) {

		this.loadgrap = loadgrap;
		texslot = slot;

		// 4 bytes per float
		mVertices = ByteBuffer.allocateDirect(verti.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mVertices.put(verti).position(0);

		verti = null;

		// texture location
		int lenh = Atlas_six.texcor[atlasind].length;
		mTexcord = ByteBuffer.allocateDirect(lenh * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mTexcord.put(Atlas_six.texcor[atlasind]).position(0);

		

		// get the max screen size
		float scrmax = DataEngine.getSceneMax();

		// allocation memmory fo buff of periodic data
		int frequ = (int) (scrmax / 10f);
		// A scene under 10 units leaves this empty and newiterat() then fails in nextInt(0).
		wavbub = new float[frequ];

		// fill the buff
		double twopi = Math.PI * 2;
		double factor = twopi / frequ;
		for (int i = 0; i < frequ; i++)
			wavbub[i] = (float) ((Math.sin(i * factor) * scrmax) / 800);

		// generate speeds posibilits
		float spb = mMath.getDiap(100, PreferenceSetting.SPEED_BUBBLES, 4) + 1;
		speedbabl[0] = 2.044f + spb;
		speedbabl[1] = 1.644f + spb;
		speedbabl[2] = 1.244f + spb;
		speedbabl[3] = 0.844f + spb;
		speedbabl[4] = 0.444f + spb;

	}

	private void newiterat() {

		Random ran = new Random();

		// select type of babl
		// 0-4

		type = ran.nextInt(5);
		float lksizx = Dynamic.scrdimen(sizrec[type]);
		float lksizy = Dynamic.scrdimen(sizrec[type]);

		synchronized (Links.nativ) {
			NativeMatrix.sizerect(mVertices, lksizx, lksizy);
		}

		indwav = ran.nextInt(wavbub.length);
		posx = ran.nextInt(1024); // new pos o oXcoord

		posy = 1024;

		speedy = speedbabl[type] * -1;

		scalx = mMath.getDiap(100, PreferenceSetting.SIZE_BUBBLES, 0.5F);
		scalx += 0.5F;
		scaly = scalx;
		comtyp = 0;
		// Squash extent is 14 percent of the chosen scale.
		comlen = mMath.getDiap(100, 14, scalx);
		commax = scalx + comlen;
		commin = scalx - comlen;

		if (onse) {
			posy = ran.nextInt(1024);
			onse = false;
		}

		repos();
		state = true;
	}

	private void repos() {// apply scale and position to the vertices

		// resize rect by size of bubble
		synchronized (Links.nativ) {
			NativeMatrix.scale(mVertices, scalx, scaly);
		}

		// translate rect to position+= offset of center
		synchronized (Links.nativ) {
			NativeMatrix.position(mVertices, Dynamic.scrdimen(posx), Dynamic.scrdimen(posy));
		}

		boolean fl;
		synchronized (Links.nativ) {
			fl = NativeMatrix.transform(mVertices);
		}// transform rect by matrix and calculate bounder , out of
			// screen is true

		if (fl) {// if out cross-screen over top
			state = false;
		}

	}

	public void iterat() {
		try {

			// Respawn happens before moving, so a bubble that left the screen is reset and stepped
			// once in the same call.
			if (!state)
				newiterat();
			indwav++;
			if (indwav > wavbub.length - 1)
				indwav = 0;
			speedx = wavbub[indwav]; // select oscilate coeff

			posx += speedx;
			posy += speedy;

			if (comtyp == 0) {
				scalx += comspe;
				scaly -= comspe;
				if (scalx >= commax)
					comtyp = 1;
			} else {
				scalx -= comspe;
				scaly += comspe;
				// Turns on scaly, not scalx, so the two halves of the cycle use different limits.
				if (scaly >= commax)
					comtyp = 0;
			}

			repos();

		} catch (Exception e) {
			Log.d("logo", "error Bubles.iterat..");
		}
	}

	public void draw() {
		// Not drawn after leaving the screen; the next iterat() respawns it.
		if (state) {
			try {

				// Held across all GL calls so native code cannot change the buffers mid-draw.
				synchronized (Links.nativ) {
					mVertices.position(0);
					GLES20.glVertexAttribPointer(loadgrap.aPosition, 2,
							GLES20.GL_FLOAT, false, 2 * 4, mVertices);
					GLES20.glEnableVertexAttribArray(loadgrap.aPosition);

					mTexcord.position(0);
					GLES20.glVertexAttribPointer(loadgrap.aTexcoord, 2,
							GLES20.GL_FLOAT, false, 2 * 4, mTexcord);
					GLES20.glEnableVertexAttribArray(loadgrap.aTexcoord);

					GLES20.glUniform1i(loadgrap.uTexslot, texslot);
					GLES20.glUniform1f(loadgrap.uAlpha, alpha);

					GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
				}

			} catch (Exception e) {
				Log.d("logo", "error Bubles.draw..");
			}
		}
	}
}
