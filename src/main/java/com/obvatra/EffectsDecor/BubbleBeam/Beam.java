package com.obvatra.EffectsDecor.BubbleBeam;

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
 * A burst of bubbles rising from one stretch of the scene; each burst starts after a random delay,
 * and a new burst is chosen only once every bubble has left the screen.
 */
public class Beam {

	private static final int atlasind = 8; // atlas index of the bubble texture

	private final float[] speedbabl = { 0, 0, 0, 0, 0 }; // array of bubble
															// speed types
	private final int[] sizrec = { 94, 80, 60, 50, 40 };
	private int scenbeg = 0; // scene left coord
	private int scenlen = 0; // scene width
	private boolean state = false; // state of action
	private final float[] wavbub; // array to path along oscillate bubles

	private int delaymax = 0; // delay period
	private int delaycur = 0; // temp var for delay calculation

	Loadgrap loadgrap;
	private final int texslot;

	/**
	 * Static, so the array is shared by every Beam instance; building a second Beam replaces the
	 * bubbles the first one iterates.
	 */
	private static bubble[] bubbles;

	private static final float comspe = 0.005f; // speed of compression factor
												// of bubble

	public Beam(int slot, Loadgrap loadgrap) {

		this.loadgrap = loadgrap;
		texslot = slot;

		// generate speeds posibilits
		float spb = mMath.getDiap(100, PreferenceSetting.SPEED_BEAM, 4) + 1;
		speedbabl[0] = 2.044f + spb;
		speedbabl[1] = 1.644f + spb;
		speedbabl[2] = 1.244f + spb;
		speedbabl[3] = 0.844f + spb;
		speedbabl[4] = 0.444f + spb;

		// get the max screen size
		float scrmax = DataEngine.getSceneMax();

		// allocation memmory fo buff of periodic data
		int frequ = (int) (scrmax / 10f);
		// The table length scales with the scene, so a larger screen gives a slower wobble period;
		// a scene under 10 units makes the array empty, and start() then fails in nextInt(0).
		wavbub = new float[frequ];

		// fill the buff
		double twopi = Math.PI * 2;
		// One full sine period spans the table, so wrapping the index at the end joins smoothly;
		// amplitude is scrmax/800, e.g. 1.25 for an 1000-wide scene.
		double factor = twopi / frequ;
		for (int i = 0; i < frequ; i++)
			wavbub[i] = (float) ((Math.sin(i * factor) * scrmax) / 800);

		// create bubbles
		bubbles = new bubble[PreferenceSetting.COUNT_BEAM];
		for (int i = 0; i != PreferenceSetting.COUNT_BEAM; i++) {
			bubbles[i] = new bubble();
		}

	}

	private void newiter() {

		Random ran = new Random();

		scenlen = (int) DataEngine.getSceneMax() / 6;
		// The burst width is 70 to 99 percent of a sixth of the scene, so bubbles of one burst
		// stay grouped.
		scenlen = (int) mMath.getDiap(100, ran.nextInt(30) + 70, scenlen);
		
		// The burst's left edge is anywhere in 0..1023, the same range bubbles use for x.
		scenbeg=ran.nextInt(1024);

		// Reset here so draw() stays hidden until the new delay has passed.
		delaycur=0; //wate to start
		//delay of start
		delaymax=ran.nextInt(400)+ran.nextInt(400);
		
		for (int i = 0; i != PreferenceSetting.COUNT_BEAM; i++) {
			bubbles[i].start();
		}

		state = true; // set state action
	}

	public void iterat() {
		try {

			if (!state)
				newiter();
			
			// While waiting, bubbles are neither moved nor drawn; they keep their start positions
			// from newiter().
			if(delaycur<delaymax){ //condition to waste time for start and iterat 
				delaycur++;
				return;
			}
			
			boolean fla=false;
			for (int i = 0; i != PreferenceSetting.COUNT_BEAM; i++) {
				// A bubble still waiting on its own delay counts as active, so the burst does not
				// end early.
				if(bubbles[i]._iterat()) fla=true;
			}
			
			// Only when no bubble is active does the next call start a new burst.
			if(!fla)state=false;
			

		} catch (Exception e) {
			Log.d("logo", "error Beam.iterat..");
		}
	}

	public void draw() {
		try {

			// Matches the delay test in iterat(), so nothing is drawn during the burst's start
			// wait.
			if (state&&delaycur>=delaymax) {
				for (int i = 0; i != PreferenceSetting.COUNT_BEAM; i++) {
				bubbles[i]._draw();
				}
			}

		} catch (Exception e) {
			Log.d("logo", "error Beam.draw..");
		}
	}

	// one bubble of the beam
	class bubble {

		/**
		 * Only the first 8 floats (4 corners, x,y) are read by draw; the rest is laid out for the
		 * native routines.
		 */
		private float[] verti = { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
				0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, // vertex
				0.0f, 0.0f, // velocity coef
				0.0f, 0.0f, 0.0f, 0.0f, 1.0f, // color atlasind params
				40.0f // size in pix for rectangle
		};

		private float speedx = 0.0f; // x oscillation
		private float speedy = 0.0f; // vertical speed

		private int indwav = 0; // currrent indez of oscill.arr
		private int type = 0; // speed type of bubble
		private int comtyp = 0;
		private float commax = 0;
		private float commin = 0;
		private float comlen = 0;

		private int timemax = 100; // start delay of the bubble
		private int timecur = 0;

		private boolean _state = false;

		private float posx = 1024; // current position
		private float posy = 1024;
		private float scalx = 1.0f; // current scale
		private float scaly = 1.0f;
		private final float alpha = 1.0f; // current alpha val

		private FloatBuffer mVertices; // vertices data
		private FloatBuffer mTexcord; // texture coordinates

		public bubble() {
		
			
			// 4 bytes per float
			mVertices = ByteBuffer.allocateDirect(verti.length * 4)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
			mVertices.put(verti).position(0);

			// The data now lives only in the direct buffer.
			verti = null;

			// texture location
			int lenh = Atlas_six.texcor[atlasind].length;
			mTexcord = ByteBuffer.allocateDirect(lenh * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			mTexcord.put(Atlas_six.texcor[atlasind]).position(0);
		}

		private void start(){
			
			Random ran = new Random();
			
			// select type of babl
			// 0-4
			

			type = ran.nextInt(5);
			float lksizx = Dynamic.scrdimen(sizrec[type]);
			float lksizy = Dynamic.scrdimen(sizrec[type]);

			synchronized (Links.nativ) {
				// Native calls share state, so each runs under the Links.nativ lock.
				NativeMatrix.sizerect(mVertices, lksizx, lksizy);
			}

			indwav = ran.nextInt(wavbub.length);
			// posx falls within [scenbeg, scenbeg+scenlen].
			posx = scenbeg+mMath.getDiap(100, ran.nextInt(100), scenlen); // new pos o oXcoord		
			// Starts at the bottom edge and moves up, since speedy is negative.
			posy = 1024;

			speedy = speedbabl[type] * -1;

			scalx = mMath.getDiap(100, PreferenceSetting.SIZE_BEAM, 0.5f);
			scalx += 0.5f;
			scaly = scalx;
			comtyp = 0;
			// Squash range is 14 percent of the base scale, e.g. base 0.75 gives 0.645..0.855.
			comlen = mMath.getDiap(100, 14, scalx);
			commax = scalx + comlen;
			commin = scalx - comlen;
			
			timecur=0;
			// Per-bubble stagger of 0..149 ticks, added to the burst delay.
			timemax=ran.nextInt(150);
			
			// Places the vertices now so the first drawn frame is already correct.
			repos();
			_state = true;
			
		}
		
		
		private void repos() {// apply scale and position to the vertices

			// resize rect by size of bubble
			synchronized (Links.nativ) {
				NativeMatrix.scale(mVertices, scalx, scaly);
			}

			// translate rect to position+= offset of center
			synchronized (Links.nativ) {
				// Positions are in 1024-based units, scaled to the screen by scrdimen.
				NativeMatrix.position(mVertices, Dynamic.scrdimen(posx), Dynamic.scrdimen(posy));
			}

			boolean fl;
			synchronized (Links.nativ) {
				fl = NativeMatrix.transform(mVertices);
			}// transform rect by matrix and calculate bounder , out of
				// screen is true

			if (fl) {// if out cross-screen over top
				// Once off screen the bubble stays inactive until the next burst.
				_state = false;
			}

		}

		private boolean _iterat() {
			boolean z=false;
			if (_state) {
				
				if(timecur<timemax){
					timecur++; 
					z=true;
					return z;
				}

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
					// This branch tests scaly, which grows from below commax, so its turn point
					// differs from the first branch.
					if (scaly >= commax)
						comtyp = 0;
				}

				repos();
				z=true;
			}
			
			return z;

		}

		private void _draw() {

			if (_state && timecur>=timemax) {

				synchronized (Links.nativ) {
					mVertices.position(0);
					// Stride 8 bytes: two floats per corner, four corners for the triangle fan.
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
			}

		}

	}

}
