/*
 * Draws one atlas sprite as a triangle strip, built with a sine wave table whose phase moves each
 * frame. The constructor builds the wave table, a settings buffer and matching texture coordinates
 * as direct buffers. It then passes them with a zeroed vertex buffer to the native
 * Links.nativ.transdist, and draw later binds that vertex buffer as positions. Each iterate call
 * writes the current phase into the settings, reruns transdist and advances the phase. draw does
 * nothing until newIterat or iterate has set state, and it holds the Links.nativ lock, as every
 * transdist call does.
 */
package com.obvatra.EffectsDecor.Algaes;

import android.opengl.GLES20;
import android.util.Log;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.EffectsDecor.Atlas.Atlas_seven;
import com.obvatra.GLWallpaper.DataEngine;
import com.obvatra.GLWallpaper.Links;
import com.obvatra.LoadResources.Loadgrap;
import com.obvatra.MathEngine.Dynamic;
import com.obvatra.MathEngine.mMath;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class AlgaesDistort {

	private final int texslot;
	private final int index;
	private final float posix;
	private final float posiy;
	private final int width;
	private final int heigh;
	private final int frequ;
	private final float amplitude_algs;
	private final float speed_wave_algs;
	private final float frequency_algs;
	private final int quality;
	/**
	 * Length of the wave table: a whole multiple of frequ that is at least heigh and at least one
	 * period.
	 */
	int sizdis = 0;
	/**
	 * Phase into the wave table, kept in [0, sizdis) by the wrap in iterate.
	 */
	float curdist = 0;
	boolean state = false;
	private final float alpha = 1.0f;

	private FloatBuffer mVertices;
	private float verti[];

	private FloatBuffer mDistort;
	private float distr[];

	private FloatBuffer mSeting;
	private float setin[];

	private FloatBuffer mTexcord;

	private float texco[];
	Loadgrap loadgrap;

	public AlgaesDistort(int slot, int ind, float posx, float posy, Loadgrap lgrp) {
		loadgrap = lgrp;
		texslot = slot;
		index = ind;
		posix = posx;
		posiy = posy;

		width = (int) Dynamic.scrdimen(Atlas_seven.sizexy[index][0]);
		int hilk = (int) Dynamic.scrdimen(Atlas_seven.sizexy[index][1]);
		// Height is forced even, e.g. 101 becomes 100, before quality is derived from it.
		if (hilk % 2 != 0)
			hilk -= 1;
		heigh = hilk;
		float scrmax = DataEngine.getSceneMax();
		frequency_algs = 8 + mMath.getDiap(100f, PreferenceSetting.FREQUENCY_ALGS, 16);
		speed_wave_algs = 2 + mMath.getDiap(100f, PreferenceSetting.SPEED_WAVE_ALGS, 6);
		amplitude_algs = 200 - mMath.getDiap(100f, PreferenceSetting.AMPLITUDE_ALGS, 150);
		// frequ is the number of samples in one wave period, so it shrinks as frequency_algs
		// grows.
		frequ = (int) (scrmax / frequency_algs);
		float lokwav[] = new float[frequ];
		double twopi = 2.0 * Math.PI;
		double kofpi = twopi / frequ;
		// Peak value of the wave, scrmax divided by amplitude_algs.
		float amplit = (scrmax / amplitude_algs);
		// One sine period sampled over frequ points
		for (int i = 0; i < frequ; i++) {
			lokwav[i] = (float) (Math.sin((i * kofpi)) * amplit);
		}
		// Repeat the wave until it covers the full height
		sizdis = 0;
		int couArr = 0;
		int inc = 0;
		// The do-while always adds at least one period, so sizdis is at least frequ even for a
		// short sprite. With frequ 80 and heigh 200 it stops at sizdis 240 with couArr 3, and the
		// copy loop below fills distr exactly.
		do {
			sizdis += frequ;
			couArr += 1;
		} while (sizdis < heigh);
		distr = new float[sizdis];
		for (int k = 0; k != couArr; k++) {
			for (int t = 0; t != frequ; t++) {
				distr[inc] = lokwav[t];
				inc += 1;
			}
		}

		mDistort = ByteBuffer.allocateDirect(sizdis * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mDistort.put(distr).position(0);
		// Only the direct buffer is kept; the Java array is dropped once copied, and setin and
		// verti below are treated the same way.
		distr = null;
		Random ran = new Random();
		// The random starting phase lies in [0, sizdis).
		curdist = ran.nextInt(sizdis);
		// quality is heigh/8 forced even, e.g. 100 gives 12; being even makes quality/2 exact for
		// the texture loop.
		int qual = heigh / 8;
		if (qual % 2 != 0)
			qual -= 1;
		quality = qual;
		// Slots 0 to 7 hold size, scaled position, 0, table length, 0 and quality. Slot 4 is the
		// index later passed to writebyf, and slots 8 and 9 stay 0.
		setin = new float[10];
		setin[0] = width;
		setin[1] = heigh;
		setin[2] = Dynamic.scrdimen(posix);
		setin[3] = Dynamic.scrdimen(posiy);
		setin[4] = 0;
		setin[5] = sizdis;
		setin[6] = 0;
		setin[7] = quality;

		mSeting = ByteBuffer.allocateDirect(10 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mSeting.put(setin).position(0);
		setin = null;

		// quality+2 vertices of two floats each, e.g. quality 12 gives 28 floats; texco uses the
		// same length.
		int sizarr = (quality + 2) * 2;
		verti = new float[sizarr];
		mVertices = ByteBuffer.allocateDirect(sizarr * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mVertices.put(verti).position(0);

		synchronized (Links.nativ) {
			Links.nativ.transdist(mVertices, mDistort, mSeting);
		}
		verti = null;

		float minx = Atlas_seven.texcor[index][0];
		float miny = Atlas_seven.texcor[index][1];
		float maxx = Atlas_seven.texcor[index][2];
		// tily is texcor[index][5] minus the top edge miny, the span the rows step through.
		float tily = Atlas_seven.texcor[index][5] - Atlas_seven.texcor[index][1];
		int index1 = 4;
		int sizquarandpl = quality / 2;
		texco = new float[sizarr];
		texco[0] = minx;
		texco[1] = miny;
		texco[2] = maxx;
		texco[3] = miny;
		// After the top pair, each pass adds one left/right row further down tily, so 4 +
		// 4*(quality/2) equals sizarr. With quality 12, six passes fill floats 4 to 27.
		for (int inder = 1; inder != sizquarandpl + 1; inder++) {
			texco[index1 + 0] = minx;
			texco[index1 + 1] = miny + mMath.getDiap(sizquarandpl, inder, tily);
			texco[index1 + 2] = maxx;
			texco[index1 + 3] = miny + mMath.getDiap(sizquarandpl, inder, tily);
			index1 += 4;
		}
		mTexcord = ByteBuffer.allocateDirect(sizarr * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mTexcord.put(texco).position(0);

	}

	public void newIterat() {
		state = true;
	}

	public void iterate() {
		try {
			// writebyf receives the truncated phase with index 4, the settings slot the
			// constructor set to 0, before transdist runs again.
			Links.nativ.writebyf(mSeting, (int) curdist, 4);
			synchronized (Links.nativ) {
				Links.nativ.transdist(mVertices, mDistort, mSeting);
			}
			// The step is speed_wave_algs times 4/3, then rescaled twice by mMath.getDiap against
			// heigh and frequ.
			float mcur = speed_wave_algs / 3.0f;
			mcur = speed_wave_algs + mcur;
			mcur = mMath.getDiap(8.0f, mcur, heigh / 100.0f);
			mcur = mMath.getDiap(heigh, mcur, frequ);
			curdist += mcur;
			// The wrap resets to 0 rather than subtracting sizdis, so any overshoot is dropped.
			// With sizdis 240, 238.5 plus a step of 3 gives 241.5 and restarts at 0.
			if ((int) curdist >= sizdis)
				curdist = 0;

			state = true;

		} catch (Exception e) {
			Log.d("logo", "error: Algaes.iterate ");
		}

	}

	public void draw() {
		if (state) {
			try {
				synchronized (Links.nativ) {
					mVertices.position(0);
					// A stride of 8 bytes is two floats per vertex, and the strip draws quality+2
					// vertices, the left/right pairs laid out by texco.
					GLES20.glVertexAttribPointer(loadgrap.aPosition, 2, GLES20.GL_FLOAT, false, 8, mVertices);
					GLES20.glEnableVertexAttribArray(loadgrap.aPosition);
					mTexcord.position(0);
					GLES20.glVertexAttribPointer(loadgrap.aTexcoord, 2, GLES20.GL_FLOAT, false, 8, mTexcord);
					GLES20.glEnableVertexAttribArray(loadgrap.aTexcoord);
					GLES20.glUniform1i(loadgrap.uTexslot, texslot);
					GLES20.glUniform1f(loadgrap.uAlpha, alpha);
					GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, quality + 2);
				}
			} catch (Exception e) {
				Log.d("logo", "error: Algaes.draw ");
			}
		}
	}
}
