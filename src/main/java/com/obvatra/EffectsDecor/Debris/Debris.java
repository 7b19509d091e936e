/*
 * Animates and draws one textured quad that drifts across a 1024-unit logical field while rising
 * and spinning. The constructor fills direct buffers with quad vertices and atlas texture
 * coordinates and has NativeMatrix size the rect. Each iterat call first reseeds a random
 * trajectory through newiterat if state is false, then advances position and angle and calls
 * repos. repos rebuilds the vertices natively and clears state when transform returns true. draw
 * renders only while state is true, and every NativeMatrix and GL call holds the Links.nativ lock.
 */
package com.obvatra.EffectsDecor.Debris;

import android.opengl.GLES20;
import android.util.Log;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.EffectsDecor.Atlas.Atlas_six;
import com.obvatra.GLWallpaper.Links;
import com.obvatra.LoadResources.Loadgrap;
import com.obvatra.MathEngine.Dynamic;
import com.obvatra.MathEngine.mMath;
import com.obvatra.NativeWrapper.NativeMatrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class Debris {

    private FloatBuffer mVertices;
    private FloatBuffer mTexcord;
  /**
   * Offset added to ind when indexing the Atlas_six tables; at 0 the index is ind itself.
   */
  private static final int atlasind=0;

    /*буфер вершин для нативной трансформации*/
    private float[] verti = {
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
            1f, 1f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 40f
    };

    private float speedx =0f;
    private float speedy =0f;
    private float speeda=0f;
    private final float widspr;
    /**
     * True only until the first newiterat, which then places the sprite at a random x instead of
     * at an edge.
     */
    private boolean onse=true;

    /**
     * While false, the next iterat starts a new trajectory and draw skips the sprite.
     */
    private boolean state = false;
    private int angle = 0;
    /**
     * Positions are in 0..1024 logical units and go through Dynamic.scrdimen in repos.
     */
    private float posx = 512f;
    private float posy = 512f;
    private float scalx = 1f;
    private float scaly = 1f;
    private float alpha = 1.0f;
  private final int texslot;

 Loadgrap loadgrap;

    public Debris(int texslot, int ind, Loadgrap loadgrap) {
        this.loadgrap = loadgrap;

        this.texslot=texslot;

        // 22 floats times 4 bytes gives 88 bytes, in native byte order because the buffer is
        // passed to NativeMatrix and GL.
        mVertices = ByteBuffer.allocateDirect(verti.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertices.put(verti).position(0);
        verti = null;

        int lenh = Atlas_six.texcor[ind+atlasind].length;
        mTexcord = ByteBuffer.allocateDirect(lenh * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTexcord.put(Atlas_six.texcor[ind+atlasind]).position(0);
        float sprx = Dynamic.scrdimen(Atlas_six.sizexy[ind+atlasind][0]);
        float spry = Dynamic.scrdimen(Atlas_six.sizexy[ind+atlasind][1]);
            synchronized (Links.nativ) {
                NativeMatrix.sizerect(mVertices, sprx, spry);
            }
        // Screen-scaled width, so that a left-edge start in newiterat begins fully off screen at
        // -widspr.
        widspr=sprx;
    }

    private void newiterat(){
        Random ran = new Random();

        float mspe=PreferenceSetting.SPEED_DEBRIS; /*скорость всплытия от 0 до 100*/
        float spWsmall=mMath.getDiap(100f,mspe, 0.6f)+0.4f;/*базовая скорость*/
        float spWdep, spWwid;
        final int rrandom = 100;
        spWwid = spWsmall * 2;
        spWdep = mMath.getDiap(100f,ran.nextInt(rrandom), spWwid) + spWsmall; /*по ширине скорость далеко*/
        spWwid = spWsmall / 2;
        spWsmall = mMath.getDiap(100f,ran.nextInt(rrandom), spWsmall)+ spWwid; /*по глубине скорость близко*/
        // A negative y speed lowers posy every frame, which makes the sprite rise.
        spWsmall*=-1;/*всплывать*/
        speedx = spWdep;
        speedy = spWsmall;
/*скорость */

        /*Y всегда случайный*/
        posy = ran.nextInt(1024);

        /*X */
        if (PreferenceSetting.MOVE_DEBRIS == 0) {
            // With MOVE_DEBRIS 0 the sprite starts at the right edge and its x speed is negated.
            posx = 1024;
            speedx*=-1; /*плыть справа на лево*/
        } else {
            posx = 0 - widspr;
            /*слева на право*/
        }

        angle=0; /*только поворот - не анимация*/
        speeda =  1.5f+ mMath.getDiap(100f,ran.nextInt(rrandom), 1.0f);
        // Half the time the spin direction is reversed.
        if (!ran.nextBoolean())speeda =speeda*-1f;

        spWwid=0.5f;
        spWdep=0.5f;

        /*масштабирование*/
        scalx = (mMath.getDiap(100f,ran.nextInt(rrandom), spWwid) + spWwid);
        scaly = (mMath.getDiap(100f,ran.nextInt(rrandom), spWdep) + spWdep);

        if (onse){
            posx = ran.nextInt(1024);
            onse = false;
        }
        repos();

        // Set after repos, so a new trajectory is live on its first frame even if transform
        // returned true.
        state=true;

    }

    private void repos(){
        synchronized (Links.nativ) {
            NativeMatrix.scale(mVertices, scalx, scaly);
        }
/*поворот */
        synchronized (Links.nativ) {
            NativeMatrix.rotate(mVertices, 1f, 0f, 0f, angle);
        }
/*позицию задаю 512*2 */
        synchronized (Links.nativ) {
            NativeMatrix.position(mVertices, Dynamic.scrdimen(posx), Dynamic.scrdimen(posy));
        }
        boolean t;
        synchronized (Links.nativ) {
            t = NativeMatrix.transform(mVertices);
        }
        // A true result from transform ends the trajectory, and the next iterat reseeds it.
        if (t)state=false;
    }

    public void iterat() {
      try {
          if (!state) {
              newiterat();
          }

        posx += speedx;
        posy += speedy;
        // angle is an int, so speeda is truncated: 2.3 adds 2 and -1.7 adds -1.
        angle += (int) speeda;
        // Past ±360 the angle resets to 0 rather than wrapping.
        if (angle > 360 || angle < -360) {
            angle = 0;
        }
        repos();
      }catch (Exception e) {
          // The exception is only logged, and that frame's motion is lost.
          Log.d("logo", "error Debris.iterat..");}
    }
    public void draw(){
        if(state){try {
            synchronized (Links.nativ) {
                mVertices.position(0);
                // An 8-byte stride means two floats per vertex, so the four-vertex fan reads only
                // the first 8 floats.
                GLES20.glVertexAttribPointer(loadgrap.aPosition, 2, GLES20.GL_FLOAT, false, 8, mVertices);
                GLES20.glEnableVertexAttribArray(loadgrap.aPosition);
                mTexcord.position(0);
                GLES20.glVertexAttribPointer(loadgrap.aTexcoord, 2, GLES20.GL_FLOAT, false, 8, mTexcord);
                GLES20.glEnableVertexAttribArray(loadgrap.aTexcoord);

                // texslot is the texture unit index given to the constructor.
                GLES20.glUniform1i(loadgrap.uTexslot, texslot);      /*текструра*/
                GLES20.glUniform1f(loadgrap.uAlpha, alpha);          /*прозрачность*/
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
            }
        }catch (Exception e) {
            Log.d("logo", "error Debris.draw..");
        }
        }
    }

}
