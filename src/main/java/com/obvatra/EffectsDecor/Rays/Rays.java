/*
 * Animates one light ray as a textured quad that fades in and out while drifting sideways, then
 * starts over. The constructor fills direct vertex and texture-coordinate buffers from atlas entry
 * 10 and sizes the quad. iterat is called once per step: when no pass is active it starts one with
 * random speed, length, width and direction, then advances it and rebuilds the vertices through
 * NativeMatrix. draw renders the quad only while a pass is active. iterat and draw share the
 * vertex buffer, so every NativeMatrix call and the draw itself lock Links.nativ.
 */
package com.obvatra.EffectsDecor.Rays;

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

public class Rays {
	
	private FloatBuffer mVertices,mTexcord;	
  	/**
  	 * Starting vertex data, copied once into the direct buffer mVertices and then dropped.
  	 */
  	private float [] verti= {0,0, 0,0, 0,0, 0,0, 0,0, 0,0, 1,1, 
  							0,0,0,0,0,0, 0,16}; 
	private static final int atlasind=10;
	private final int texslot;
	
	private float motmax=100;
	/**
	 * Progress of the current pass, which grows by speed each step; the pass ends when motcur
	 * reaches motmax.
	 */
	private float motcur=0;
	private float speed=4;
	private boolean runtyp=true;
	private float kordw=0;	
	/**
	 * False means no pass is running, so the next iterat starts a new one and draw renders
	 * nothing.
	 */
	private boolean state=false;
	boolean one=true;
	
	private int angle=10;
	
	private float posx=0;
	private float posy=-30;
	private float scalx=1;
	private float alpha=1;
	
	Loadgrap loadgrap;
	
	public Rays(int activslot,Loadgrap loadgrap) {	
		
		this.loadgrap=loadgrap;
		texslot=activslot;
		
		mVertices = ByteBuffer.allocateDirect(verti.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer(); //*4 - это размер в байтах (4 байта)
        mVertices.put(verti).position(0);
        // The array is not needed once its values sit in the native-order buffer.
        verti = null;
        
        int lenh= Atlas_six.texcor[atlasind].length;
        
        mTexcord = ByteBuffer.allocateDirect(lenh * 4).
    			order(ByteOrder.nativeOrder()).asFloatBuffer(); 
    			//*4 - это размер в байтах (4 байта)
    	mTexcord.put(Atlas_six.texcor[atlasind]).position(0);
				
        /*СМОТРИМ РАЗМЕР РАСТЯНУТОЙ ТЕКСТУРЫ НА ЭКРАНЕ */		
        float lksizx=Dynamic.scrdimen(Atlas_six.sizexy[atlasind][0]);
 		float lksizy=Dynamic.scrdimen(Atlas_six.sizexy[atlasind][1]);
 		
 		synchronized (Links.nativ) {
 			NativeMatrix.sizerect(mVertices,lksizx,lksizy);
 		}
	}
	
	private void newiterat(){
		
		Random ran=new Random();
		float stihia;
		int rn;
		
		rn=(int) mMath.getDiap(100,PreferenceSetting.SPEED_RAYS,60);
		int sp=ran.nextInt(20);
		if(sp<20)sp=20;
		rn=rn+sp;
		speed=mMath.getDiap(100,rn,1.7066667f);
				
		motmax=39.384617f;
		stihia=ran.nextInt(100);
		stihia=mMath.getDiap(100,stihia,motmax);
		motmax=motmax+stihia;
				
		motcur=0;
		
		// Random start x in 0..1023, moved by speed each step in the direction chosen by runtyp.
		kordw=ran.nextInt(1024);
		
		rn=(int) mMath.getDiap(100,PreferenceSetting.WIDTH_RAYS,60);
		sp=ran.nextInt(20);
		if(sp<20)sp=20;
		rn=rn+sp;
		scalx=mMath.getDiap(100,rn,2);		
		
		runtyp=ran.nextBoolean();
		
		if(PreferenceSetting.ANGLE_RAYS==0){
			angle=10;
		}else{
			angle=-10;
		}	
		
		repos();
		state=true;
	}
	
	private void repos(){
		
		synchronized (Links.nativ) {
			NativeMatrix.scale(mVertices,scalx,1);			
		}
			
		synchronized (Links.nativ) {
			NativeMatrix.rotate(mVertices, 1,0,0, angle);				
		}
		
		synchronized (Links.nativ) {
			NativeMatrix.position(mVertices, Dynamic.scrdimen(posx), Dynamic.scrdimen(posy));
		}
		
		synchronized (Links.nativ){
			NativeMatrix.transform(mVertices);
		}			
	}	
	
	public void iterat() {
		 
		try{
			if (state==false){
				newiterat();
			}
			
			motcur=motcur+speed;			
					
			if(motcur>=motmax){
				one=false;
				state=false;
			}else{			
							
				int alp=(int) mMath.getDiap(motmax,motcur,511);
				// Values past 255 are mirrored back down, e.g. 300 becomes 210.
				if(alp>255)alp=255-(alp-255);

				alpha=mMath.getDiap(255,alp,1);
				
				if(runtyp==false)
					kordw=kordw-speed; 
				else
					kordw=kordw+speed;  
					
				posx=kordw;				
			
				repos();
			}
		}catch(Exception ex){
			Log.d("logo", "error Rays.iterat..");
		}
		 
	}
	
	public void draw() {
		 	 
		if(state){ 
			 try{
					
				synchronized (Links.nativ) {
					
					// glVertexAttribPointer reads from the buffer's current position, so both
					// buffers are rewound first; stride 8 is two 4-byte floats per vertex.
					mVertices.position(0);
					GLES20.glVertexAttribPointer(loadgrap.aPosition, 2, GLES20.GL_FLOAT, false, 8, mVertices); 
					GLES20.glEnableVertexAttribArray(loadgrap.aPosition);
					
					mTexcord.position(0);
					GLES20.glVertexAttribPointer(loadgrap.aTexcoord, 2, GLES20.GL_FLOAT, false, 8, mTexcord); 
					GLES20.glEnableVertexAttribArray(loadgrap.aTexcoord);
		
					GLES20.glUniform1i(loadgrap.uTexslot, texslot);	
					GLES20.glUniform1f(loadgrap.uAlpha, alpha);
					
					// Four vertices drawn as a triangle fan form the quad.
					GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);	
						
				}
									
			 }catch(Exception ex){ 
	    		Log.d("logo", "error Rays.draw..");
	    	 }	
		}
	}
	
}
