/*
 * Loads and frees the OpenGL resources the scene draws with. load creates Links, then compiles the
 * one textured shader, then loads the textures. loadtexture picks a single divisor from
 * DataEngine.getSceneMax and TEXTURE_QUALITY and shrinks the background, atlas_six and atlas_seven
 * by it, each with its own cap. Fish atlases load at fixed sizes, and only for types with a
 * nonzero count. delete releases the textures and the shader and nulls their fields.
 */
package com.obvatra.LoadResources;

import android.opengl.GLES20;
import android.util.Log;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.GLWallpaper.DataEngine;
import com.obvatra.GLWallpaper.Links;

/**
 * Класс задействован в загрузке шейдеров/текстур/атласов,
 * а также в освобождении ресурсов.
 * Объекты классов mShader и mTexture упрощают работу
 * с данными частями OpenGl.
 * Размер текстур подбирается по размеру сцены.
 */
public class Loadgrap 
{
	public mTexture   background    = null;
	public mTexture [] fish_texture = null;
	public mTexture   atlas_six     = null;
	public mTexture   atlas_seven   = null;
	
	public mShader shader;
	/**
	 * These are filled by loadshader from the linked program. By OpenGL rules, a name that is not
	 * active in the program yields -1.
	 */
	public int aPosition;
	public int aTexcoord;
	public int uTexslot;
	public int uAlpha;

	public void load()
	{
		try {
			// Exceptions are swallowed without logging, so a failed step leaves the later fields
			// unset.
			new Links();
			loadshader();
			loadtexture();
			
		} catch (Exception e) {
		}
	}
	
	public void loadtexture()
	{
		float    scrmax = DataEngine.getSceneMax();
		int []      size = {32,64,128,256,512,1024};
		int []      mult = {32,16,8,4,2,1};
		int          divt = 1;
	
		// With TEXTURE_QUALITY 0, the loop takes the multiplier of the smallest size at or above
		// scrmax; otherwise it takes that of the largest size below it. For scrmax 300 this gives
		// divt 2 or divt 4. Above 1024, and in the second mode at 32 or less, divt stays 1.
		for(int i = 0; i != 5; i++) {
			if(PreferenceSetting.TEXTURE_QUALITY == 0) {
				if(size[i] >= scrmax) {
					divt = mult[i];
					break;
				} else if(size[1+i] >= scrmax) {
					divt = mult[1+i];
					break;
				} else divt = 1;
			} else {
				if(size[i]<scrmax && size[i+1]>=scrmax) {
					divt = mult[i];
					break;
				} else divt = 1;
			}
		}
		
		// Each texture caps the divisor differently. With divt 4, the background is 256x256,
		// atlas_six is 64x512 and atlas_seven is 256x128.
		int div_bag = divt;	
		if(divt>16) div_bag = 16;
		background = new mTexture("Background/background_" + PreferenceSetting.BACKGROUND + ".jpg"
								 ,1024/div_bag, 1024/div_bag, mTexture.SLOT_5);
		
		int div_six = divt;
		if(divt>2) div_six = 2;
		atlas_six = new mTexture("atlas_six.png", 128/div_six, 1024/div_six, mTexture.SLOT_6);
		
		int div_alg = divt;
		if(divt>8) div_alg = 8;
		if(PreferenceSetting.STATE_ALGAES && PreferenceSetting.COUNT_ALGAES > 0) {
			atlas_seven = new mTexture("atlas_seven.png", 1024/div_alg, 512/div_alg, mTexture.SLOT_7);
		}
		
		if(PreferenceSetting.STATE_FISH) {
			boolean statefisf[] = {false, false, false, 
					   false, false, false, 
					   false, false, false, 
					   false, false, false};
		
			// Atlas indices per fish type are 0-1, 2-4, 5, 6-9 and 10-11.
			if(PreferenceSetting.FISHCOUNT_TYPE_1 > 0) {
				statefisf[ 0] = true;
				statefisf[ 1] = true;
			}
			if(PreferenceSetting.FISHCOUNT_TYPE_2 > 0) {
				statefisf[ 2] = true;
				statefisf[ 3] = true;
				statefisf[ 4] = true;
			}
			if(PreferenceSetting.FISHCOUNT_TYPE_3 > 0) {
				statefisf[ 5] = true;
			}
			if(PreferenceSetting.FISHCOUNT_TYPE_4 > 0) {
				statefisf[ 6] = true;
				statefisf[ 7] = true;
				statefisf[ 8] = true;
				statefisf[ 9] = true;
			}
			if(PreferenceSetting.FISHCOUNT_TYPE_5 > 0) {
				statefisf[10] = true;
				statefisf[11] = true;
			}
			fish_texture = new mTexture[12];
			// slot[i] is the fish type index of atlas i. Fish atlas sizes are not divided by divt.
			int slot []  = {0,0,1,1,1,2,3,3,3,3,4,4};
			int widh []  = {1024,512,1024,1024,1024,1024,512,512,512,256,1024,512};
			int heig []  = {512,512,256,256,256,512,512,512,512,512,512,512};
			
			for (int i=0 ; i != 12 ; i++) {
				if (statefisf[i]){
					fish_texture[i] = new mTexture("Fishes/atlas_" + i + ".png"
												  ,widh[i]
												  ,heig[i]
												  ,slot[i]);
				}
			}
		}
	}
	
	public void loadshader()
	{
		String vertex   = 
			"attribute vec4 a_position; \r\n"
		  + "attribute vec2 a_texcoord; \r\n"
		  + "varying vec2 v_texcoord; \r\n"
		  + "void main()\r\n"
		  + "{\r\n"
		  + "  v_texcoord = a_texcoord;\r\n"
		  + "  gl_Position = a_position;\r\n"
		  + "}\r\n";
		
		// The sampled colour, alpha included, is multiplied by u_alpha.
		String fragment = 
			"precision mediump float; \r\n"
		  + "uniform sampler2D t_texslot; \r\n"
		  + "varying vec2 v_texcoord; \r\n"
		  + "uniform float u_alpha; \r\n"
		  + "void main() \r\n"
		  + "{ \r\n"
		  + "  gl_FragColor = u_alpha*texture2D(t_texslot, v_texcoord); \r\n"
		  + "} \r\n";
		
			shader = new mShader(vertex, fragment);
			shader.releaseCompiler();
			shader.activShader();
			aPosition = GLES20.glGetAttribLocation(shader.prog_id,"a_position");
			aTexcoord = GLES20.glGetAttribLocation(shader.prog_id,"a_texcoord");
			uTexslot = GLES20.glGetUniformLocation(shader.prog_id,"t_texslot");
			uAlpha = GLES20.glGetUniformLocation(shader.prog_id,"u_alpha");
			
	}
	
	/**
	 * Each field is nulled after release, so a second call skips it.
	 */
	public void delete(){
		try {
			if(background != null) {
				background.delete();
				background = null;
			}
			if(atlas_six != null) {
				atlas_six.delete();
				atlas_six = null;
			}
			if(atlas_seven != null) {
				atlas_seven.delete();
				atlas_seven = null;
			}
			if(fish_texture != null) {
				for(int i=0; i!=12; i++) {
					if(fish_texture[i] != null) {
						fish_texture[i].delete();
						fish_texture[i] = null;
					}
				}
				fish_texture = null;
			}
			if(shader != null) {
				shader.Delete();
				shader = null;
			}
		} catch (Exception e) {
			Log.d("logo", "error: DeleteResource.delResource ");
		} 
	}

}
