/*
 * Loads an image asset into an OpenGL ES 2.0 texture on a chosen texture unit, retrying until the
 * upload succeeds. The constructor stores the target size and unit, then init calls load to decode
 * and rescale the asset. It uploads the bitmap and checks glGetError and glIsTexture; on failure
 * it frees the bitmap and the generated id and tries again. activate later rebinds the texture to
 * its unit and delete frees it; both read texture_id, which only init sets, and every GL call
 * needs a current GL context on the calling thread.
 */
package com.obvatra.LoadResources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.obvatra.GLWallpaper.DataEngine;

import java.io.IOException;
import java.io.InputStream;

public class mTexture 
{
	/**
	 * Holds one GL texture name, replaced on each upload attempt in init.
	 */
	public  int [] texture_id;
	private int width = 0;
	private int heigh;
	/**
	 * Offset added to GL_TEXTURE0 to pick the unit, e.g. SLOT_2 selects GL_TEXTURE2.
	 */
	private int texslot = 0;

	public static final int SLOT_0 = 0;
	public static final int SLOT_1 = 1;
	public static final int SLOT_2 = 2;
	public static final int SLOT_3 = 3;
	public static final int SLOT_4 = 4;
	public static final int SLOT_5 = 5;
	public static final int SLOT_6 = 6;
	public static final int SLOT_7 = 7;
	
	public mTexture(String texturenames, int width, int heigh, int slot) 
	{
		this.width = width;
		this.heigh = heigh;
		this.texslot = slot;
		init(texturenames);
	}
	
	private void init(String name) 
	{
		// Rows of uploaded pixel data are read with 1-byte alignment, so no row padding is assumed
		// for widths that are not multiples of four.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		
		// The only exit is the break reached after both checks below pass, so a GL error that
		// keeps recurring keeps this loop running.
		while (true)
		{
			Bitmap bit = load(name);
	
			// A null bitmap skips the upload and the loop calls load again.
			if (bit != null)
			{
				texture_id = new int[1];
				GLES20.glGenTextures(1, texture_id, 0);
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0+texslot);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id[0]);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
				
				// These defaults stay in place when GLUtils cannot map the bitmap's config and
				// throws IllegalArgumentException.
				int format = GLES20.GL_RGBA;
				int type = GLES20.GL_UNSIGNED_BYTE;
				
				try
				{
					format = GLUtils.getInternalFormat(bit);
					type = GLUtils.getType(bit);
				}
				catch (IllegalArgumentException e)
				{
					//все подставлено по умолчанию
				}
				
				// Uploads to mip level 0 with border 0, using the bitmap's own size.
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, format, bit, type, 0);

				//проверяем результат загрузки, при неудаче загружаем заново:
				
				//1. ошибки
				if(GLES20.glGetError() != GLES20.GL_NO_ERROR)
				{
					bit.recycle();
					// A failed attempt deletes its generated id; the next pass generates a new one.
					GLES20.glDeleteTextures(1, texture_id, 0);
					continue; //в любой непонятной ситуации просто перегружаем bitmap
				}
				//2. текстура
				if(!GLES20.glIsTexture(texture_id[0]))
				{
					bit.recycle();
					GLES20.glDeleteTextures(1, texture_id, 0);
					continue;
				}
				
				//
				//проверки успешно пройдены, переходим к конфигурации:
				//
				
				bit.recycle();
				System.gc();
				
				// Wrap modes apply to the still-bound texture; CLAMP_TO_EDGE plus the non-mipmap
				// filters set above is what OpenGL ES 2.0 requires for sides that are not powers
				// of two.
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
				break;
			}
		}
	}
	
	/**
	 * Decodes the asset at its stored pixel size as ARGB_8888 and rescales it to width x heigh.
	 * Any exception, a missing asset included, is logged and the whole load is repeated, so it
	 * returns only once a scaled bitmap has been made.
	 */
	Bitmap load(String name)
	{
		// Create the bitmap:-
		Bitmap mInBitmap = null, originalBitmap = null;
		boolean no_error = true;
		
		do
		{
			try
			{
		        // Get the context:-
		        final Context con = DataEngine.getContext();
		        
		        // Set the options:-
		        final BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inScaled = false;//не преобразовывать в зависимости от разрешения экрана
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		        	        
		        // Create the original bitmap:-
		        final InputStream ims = con.getAssets().open(name);
		        try
		        {	
		        	mInBitmap  = BitmapFactory.decodeStream(ims, null, options);
		            // Filtering is off, so scaling picks nearest pixels; e.g. a 512x512 asset with
		            // width and heigh 256 becomes 256x256.
		            originalBitmap = Bitmap.createScaledBitmap (mInBitmap, width, heigh, false);
		        }
		        finally
		        {
		        	try
		        	{
		        		// Closing in finally releases the stream even when decoding or scaling
		        		// throws; a failing close is ignored.
		        		ims.close();
		        	}
		        	catch (IOException e) 
		        	{
		        	}
		        }
		        no_error = true;
			}
			catch (Exception e)
			{
				//при любой ошибке повторяем загрузку
				no_error = false;
				Log.d("logo", "error: load " + name);
			}
		}
		while (!no_error);
		
		
		return  originalBitmap;
	}
		
	
	/**
	 * Must run before drawing with this texture, since another texture may have been bound to the
	 * same unit after init.
	 */
	public void activate()
	{
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0+texslot);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_id[0]);
	}
	
	/**
	 * Frees the texture named in texture_id; it must run where the creating GL context is current.
	 */
	public void delete()
	{
		GLES20.glDeleteTextures(1, texture_id, 0);
	}
}
