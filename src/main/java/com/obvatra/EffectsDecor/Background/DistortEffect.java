/*
 * Renders the background texture as a strip of horizontal bands displaced by a travelling sine
 * wave. The constructor samples one wave period and tiles it into a displacement table at least as
 * long as the height. It also packs size, phase and detail settings into a float buffer and builds
 * matching texture coordinates, and the native bagrdist call turns the table and settings into
 * strip vertices. Each iterate passes the current phase to the native side, rebuilds the vertices
 * and advances the phase, and draw renders the strip once iterate has run.
 */
package com.obvatra.EffectsDecor.Background;

import android.opengl.GLES20;
import android.util.Log;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.GLWallpaper.Links;
import com.obvatra.LoadResources.Loadgrap;
import com.obvatra.MathEngine.mMath;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class DistortEffect {
    private FloatBuffer mSeting;//массив настроек
    private FloatBuffer mDistort;//массив смещения

    private FloatBuffer mVertices;//вершины
    private FloatBuffer mTexcord;//текстурные координаты

    private float[] verti;
    private float[] distr;
    private float[] setin;//настройки
    private float[] texco;

    //настройки
    int sizdis = 0;//размер массива смещения
    float curdist = 0.0f;//текущее смещение
    int texslot = 0;//слот текстуры
    int tran = GLES20.GL_TRIANGLE_FAN;//тип рисовки точек
    private final int width;private final int heigh;
    private final float frequency_dist;//частота колебаний
    private final float speed_wave_dist;
    private final float alpha = 1.0f;//прозрачность
    Loadgrap loadgrap;
    final int frequ;

    private final int quality;

    boolean state = false;//если true, разрешение рисовки

    public DistortEffect (float wid, float hei, float amplitude, int slot, Loadgrap loadgrap) {
        this.loadgrap = loadgrap;
        texslot = slot;

        width = (int)wid;
        heigh = (int)hei;

        frequency_dist = 5.f + mMath.getDiap(100.f, PreferenceSetting.FREQUENCY_DIST, 7.f);
        speed_wave_dist = 2.f + mMath.getDiap(100.f, PreferenceSetting.SPEED_WAVE_DIST, 6.f);

        // Gives the number of samples per period: heigh 800 with frequency_dist 8 gives 100
        // samples, with a sine step of 2π/100.
        frequ = (int)(heigh/frequency_dist);//длина одного периода волны
        float[] lokwav = new float[frequ];
        //волны

        //вычисление волны
        double twopi = 2.0 * Math.PI;
        double factor = twopi / frequ;
        for(int i=0;i<frequ;i++) {
            //amplitude - амплитуда
        	//x(t)=Asin(2Пft)
            lokwav[i] = (float)(amplitude*Math.sin(i * factor));
        }

        sizdis = 0;
        int coufor = 0;
        // A do-while stores at least one period even when frequ exceeds heigh; frequ 150 with
        // heigh 800 ends with six periods and sizdis 900.
        do{
            sizdis+=frequ;
            ++coufor;
        }
        while(sizdis<heigh);

        //заполнение массива смещения периодами волны
        distr = new float[sizdis];
        int inc = 0;
        for(int i=0;i!=coufor;i++) {
            for(int k=0;k!=frequ;k++) {
                distr[inc] = lokwav[k];
                inc++;
            }//k
        }//i

        /*определяем качество прорисовки*/
        int qual = heigh/8;
        // Forced even so that quality/2 texture rows of two vertices fill exactly quality
        // vertices; heigh 808 gives 101, lowered to 100.
        if(qual%2!=0) qual-=1;
        this.quality = qual;
        /*определяем качество прорисовки*/

        mDistort = ByteBuffer.allocateDirect(sizdis * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mDistort.put(distr).position(0);
        distr = null;

        setin = new float[10/*кол-во хранилищ*/];
        setin[0] = width;
        setin[1] = heigh;
        setin[2] = 0.0f;//смещение по X и Y
        setin[3] = 0.0f;
        setin[4] = 0.0f;//угол поворота
        // Tells the native side how many entries mDistort holds; slots 8 and 9 keep Java's default
        // 0.
        setin[5] = sizdis;//размерность массива смещения
        setin[6] = 0.0f;
        setin[7] = quality;//качество прорисовки

        mSeting = ByteBuffer.allocateDirect(10/*кол-во хранилищ*/ * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mSeting.put(setin).position(0);
        setin = null;

        /*вершины и текстурные координаты*/
        int sizarr = quality*2+4;
        verti = new float[sizarr];
        //vertex
        mVertices = ByteBuffer.allocateDirect(sizarr * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mVertices.put(verti).position(0);
        // The buffer starts zeroed and is handed to bagrdist with the distortion and settings
        // buffers before any draw.
        synchronized (Links.nativ) {
            Links.nativ.bagrdist(mVertices, mDistort, mSeting);
        }

        //очистка
        verti = null;
        /*вершины и текстурные координаты*/

        /*расчет текстурной координаты*/
        int pos = 4;
        int iter = quality/2;

        texco = new float[sizarr];
        //постоянная 1
        texco[0] = 0.0f;
        texco[1] = 0.0f;
        //постоянная 2
        texco[2] = 1.0f;
        texco[3] = 0.0f;
        // Each pass writes a left/right pair on one row, so after iter passes pos reaches sizarr:
        // 4 + 4·iter = 2·quality + 4.
        for(int I=1;I!=iter+1;I++) {
			/*ЛЕВО*/
            texco[pos+0] = 0.0f;
            // V steps from 1/iter to 1; the right vertex shares the row of its left partner.
            texco[pos+1] = mMath.getDiap(iter, I, 1.0f);
            //право
            texco[pos+2] = 1.0f;
            texco[pos+3] = mMath.getDiap(iter, I, 1.0f);
            pos+=4;
        }
        mTexcord = ByteBuffer.allocateDirect(sizarr * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTexcord.put(texco).position(0);
        /*расчет текстурной координаты*/

        //рандомно выбираем 1 позицию
        Random random = new Random(); curdist = random.nextInt(sizdis);
    }


    public void iterate() {
        try {
            /*изменение смещения*/
            Links.nativ.writebyf(mSeting, (int)curdist, 4);
            /*изменение смещения*/

            synchronized (Links.nativ) {
                Links.nativ.bagrdist(mVertices, mDistort, mSeting);

            }

            // Sets this frame's phase step from the wave speed setting, rescaled by heigh and
            // frequ; it stays a float so fractional steps build up across frames.
            float mcur = mMath.getDiap(8f, speed_wave_dist, heigh/100.f);
            mcur = mMath.getDiap(heigh, mcur, frequ);

            curdist += mcur;
            // Wraps to 0 once the index passes the table end and drops any overshoot; with sizdis
            // 900, curdist 899.5 plus 2 gives 0.
            if((int)(curdist) >= sizdis) curdist = 0.0f;

            state = true;
        } catch (Exception e) {Log.d("logo", "error: DistortEffect.iterate ");}
    }//metod
    public void draw() {
        if(state) {
            try {
			    synchronized (Links.nativ) {
                    //vertex
                    mVertices.position(0);
                    GLES20.glVertexAttribPointer(loadgrap.aPosition, 2, GLES20.GL_FLOAT, false, 2*4, mVertices);
                    GLES20.glEnableVertexAttribArray(loadgrap.aPosition);
                    //texcord
                    mTexcord.position(0);
                    GLES20.glVertexAttribPointer(loadgrap.aTexcoord, 2, GLES20.GL_FLOAT, false, 2*4, mTexcord);
                    GLES20.glEnableVertexAttribArray(loadgrap.aTexcoord);

                    GLES20.glUniform1i(loadgrap.uTexslot, texslot);
                    GLES20.glUniform1f(loadgrap.uAlpha, alpha); //uAlpha

                    // A triangle strip over quality+2 vertices alternates left and right edges row
                    // by row, giving quality triangles.
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, quality+2);
		        }
            } catch (Exception e) {Log.d("logo", "error: DistortEffect.draw ");}
        }
    }//metod
}//class
