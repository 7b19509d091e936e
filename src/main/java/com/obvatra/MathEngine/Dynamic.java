/*
 * Converts sizes and touch coordinates between actual screen or scene dimensions and the fixed
 * engine size Loadcode.SCREEN_MAX_ENGINE, using the proportion in mMath.getDiap and, for touches,
 * the scene translation from DataEngine.
 */
package com.obvatra.MathEngine;

import com.obvatra.GLWallpaper.DataEngine;
import com.obvatra.LoadResources.Loadcode;

public class Dynamic 
{
	public static float scrdimen(float dimen)
	{
		// A zero size returns at once and never reaches the division in getDiap.
		if (dimen == 0)
			return 0;
		
		//размеры заданы для базового разрешения 1024
		return mMath.getDiap(Loadcode.SCREEN_MAX_ENGINE, dimen, DataEngine.getScreenMax());
	}

	/**
	 * In format 2 the X translation is left out while virtoucy adds the Y translation; in other
	 * formats it is the reverse, so exactly one axis is shifted.
	 */
	public static float virtoucx(float vscr_gl_x)
	{	
		//перевод координаты касания в виртуальную сцену размером 1024
		if (DataEngine.getFormat() == 2)
			return mMath.getDiap(DataEngine.getSceneMax(), vscr_gl_x, Loadcode.SCREEN_MAX_ENGINE);
		else
			return mMath.getDiap(DataEngine.getSceneMax(), vscr_gl_x + DataEngine.getTranslatX(), Loadcode.SCREEN_MAX_ENGINE);
	}

	public static float virtoucy(float vscr_gl_y)
	{	 	
		//перевод координаты касания в виртуальную сцену размером 1024
		if (DataEngine.getFormat() == 2)
			return mMath.getDiap(DataEngine.getSceneMax(), vscr_gl_y + DataEngine.getTranslatY(), Loadcode.SCREEN_MAX_ENGINE);
		else
			return mMath.getDiap(DataEngine.getSceneMax(), vscr_gl_y, Loadcode.SCREEN_MAX_ENGINE);
	}
}
