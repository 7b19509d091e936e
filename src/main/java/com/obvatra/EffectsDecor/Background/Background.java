/*
 * Draws one square textured with the whole bound texture. The constructor packs corner and
 * texture-coordinate arrays into direct buffers and has the shared native helper size and place
 * the vertices. Each iterate applies the native transform and unlocks drawing, and draw binds both
 * buffers to the shader attributes and renders a four-vertex fan. Every use of Links.nativ,
 * including the GL calls in draw, is serialized on that object.
 */
package com.obvatra.EffectsDecor.Background;

import android.opengl.GLES20;
import android.util.Log;

import com.obvatra.GLWallpaper.Links;
import com.obvatra.LoadResources.Loadgrap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Background {
    /**
     * Draw reads only the first eight floats, as four x,y pairs, but the whole array is passed to
     * the native sizing, placement and transform calls.
     */
    private float[] verti = new float[] {0,0,0,0,0,0,0,0,0,0,0,0,1,1,0,0,0,0,0,0,0,0};
    
    private float[] texcr = new float[] {
        0f, 0f,
        1f, 0f,
        1f, 1f,
        0f, 1f
    };
    
    private FloatBuffer mVertices;//вершины
    private FloatBuffer mTexcord;//текстурные координаты
    
    //настройки
    int texslot = 0;//слот текстуры
    private final float alpha = 1.0f;//прозрачность
    Loadgrap loadgrap;
    
    boolean state = false;//если true, разрешение рисовки
    
    public Background (float sizescren, int slot, Loadgrap loadgr) {
        loadgrap = loadgr;
        texslot = slot;
        
        /*вершины и текстурные координаты*/
        //vertex
        mVertices = ByteBuffer.allocateDirect(verti.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The put call leaves the position at the end, so it is reset to 0 for the native calls
        // and for GL, which read from the current position.
        mVertices.put(verti).position(0);
        //texture position
        mTexcord = ByteBuffer.allocateDirect(texcr.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()	;
        mTexcord.put(texcr).position(0);
        /*вершины и текстурные координаты*/
        
        //размеры
        synchronized (Links.nativ) {
            // Both dimensions get sizescren, so the quad is square.
            Links.nativ.sizerect(mVertices, sizescren, sizescren);
        }
        
        synchronized (Links.nativ) { //установка позиции
            Links.nativ.position(mVertices, 0f, 0f);
        }
    }
    
    public void iterate() {
        try {
            synchronized (Links.nativ) {
                Links.nativ.transform(mVertices);
            }

            // Set only after a transform that did not throw, so draw renders nothing until iterate
            // has succeeded once.
            state = true;
        } catch (Exception e) {Log.d("logo", "error: Background.iterate ");}
    }//metod
    public void draw() {
        if(state) {
            try {
				synchronized (Links.nativ) {
					//vertex
					mVertices.position(0);
					// A stride of 2*4 bytes means two packed floats per vertex.
					GLES20.glVertexAttribPointer(loadgrap.aPosition, 2, GLES20.GL_FLOAT, false, 2*4, mVertices);
					GLES20.glEnableVertexAttribArray(loadgrap.aPosition);
					//texcord
					mTexcord.position(0);
					GLES20.glVertexAttribPointer(loadgrap.aTexcoord, 2, GLES20.GL_FLOAT, false, 2*4, mTexcord);
					GLES20.glEnableVertexAttribArray(loadgrap.aTexcoord);

					GLES20.glUniform1i(loadgrap.uTexslot, texslot);
					GLES20.glUniform1f(loadgrap.uAlpha, alpha); //uAlpha

					GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
                }
            } catch (Exception e) {Log.d("logo", "error: Background.draw ");}
        }
    }//metod
}//class
