/*
 * Static float helpers for proportional rescaling, minimum, maximum and absolute difference, plus
 * a recolouring pass over a bitmap.
 */
package com.obvatra.MathEngine;

import android.graphics.Bitmap;
import android.graphics.Color;

public class mMath 
{
	public static float getDiap(float resolution, float olddimen, float newres)
	{
		// Multiplies before dividing; e.g. getDiap(1024, 100, 2048) is 100 * 2048 / 1024 = 200,
		// and a zero resolution gives Infinity or NaN.
		return olddimen * newres/resolution;
	}	
	
	public static float getMin(float fpar, float spar)
	{
		// Ties return fpar; if either value is NaN both tests fail and spar is returned.
		if ((fpar == spar) || ( fpar < spar))
		{
			return fpar;
		}
		return spar;
	}
	
	public static float getMax(float fpar, float spar)
	{
		if ((fpar == spar) || (fpar > spar))
		{
			return fpar;
		}
		return spar;
	}
	
	public static float getDif(float differ_a, float differ_b)
	{
		float sum = 0;
		if (differ_a == differ_b) return sum;
		
		if (differ_a > differ_b)
			sum = differ_a - differ_b;
		else
			sum = differ_b - differ_a;
		
		return sum;
	}
	
	/**
	 * Writes into the given bitmap with setPixel, so it must be mutable, and returns that same
	 * object. Each pixel gets the RGB of color with its own alpha kept; the alpha of color is
	 * ignored.
	 */
	public static Bitmap setColorBmp(Bitmap bitmap, int color)
	{
		int r,g,b,a;
		int pixel;
	    final int middle_point_w = 0;
	    final int middle_point_h = 0;

	 	int w = bitmap.getWidth();
	 	int h = bitmap.getHeight();
	 	
	 	int i = middle_point_h;
	 	int ii = middle_point_w;
	 	
	 	while (i != h)
	 	{
	 		while (ii != w)
	 		{
		 		a = Color.alpha(bitmap.getPixel(ii, i));//сохраняем исходную прозрачность, цвет заменяем
		 		
		 		r = Color.red(color);
		 		g = Color.green(color);
		 		b = Color.blue(color);
		 		
				pixel = Color.argb(a, r, g, b);
				bitmap.setPixel(ii, i, pixel);

				ii++;
	 		}
	 		
	 		// Resets the column before moving to the next row.
	 		ii = middle_point_w;
	 		i++;
	 	}
	 	
	 	return bitmap;
	}
}
