/*
 * Builds, updates and draws the aquarium scene objects, and passes touch and shake input on to the
 * fish. reloadkod reads the screen size and the PreferenceSetting flags and counts. It sizes the
 * scene, sends the sizes to the native side through Links.nativ, and creates each enabled object
 * with the given Loadgrap. iterengine and drawengine then walk the same fields every frame,
 * checking each array and element for null and taking their loop bounds from the current
 * preference counts, so nothing is drawn until reloadkod has filled the fields. setShaking flags
 * every fish, and setTouch flags only the fish whose box contains the touch point.
 */
package com.obvatra.LoadResources;

import android.util.Log;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.EffectsDecor.Algaes.AlgaesDistort;
import com.obvatra.EffectsDecor.Algaes.AlgaesStatic;
import com.obvatra.EffectsDecor.Background.Background;
import com.obvatra.EffectsDecor.Background.DistortEffect;
import com.obvatra.EffectsDecor.BubbleBeam.Beam;
import com.obvatra.EffectsDecor.Bubbles.Bubbles;
import com.obvatra.EffectsDecor.Debris.Debris;
import com.obvatra.EffectsDecor.Fishes.Fishes;
import com.obvatra.EffectsDecor.Rays.Rays;
import com.obvatra.GLWallpaper.DataEngine;
import com.obvatra.GLWallpaper.Links;
import com.obvatra.MathEngine.Dynamic;
import com.obvatra.MathEngine.mMath;

public class Loadcode 
{	
	/**
	 * reloadkod only assigns these fields when their flag or count is on, so a field that is
	 * switched off keeps whatever it held before.
	 */
	AlgaesDistort   [] algaes_distort;
	AlgaesStatic    [] algaes_static;
	Background         background;
	Beam               beam;
	Bubbles         [] bubbles;
	Debris          [] debris;
	DistortEffect   distorteffect;
	/**
	 * One array per fish type, and the type index 0-4 is passed to each Fishes together with
	 * texture slot SLOT_0-SLOT_4.
	 */
	Fishes          [] fish_type_1;
	Fishes          [] fish_type_2;
	Fishes          [] fish_type_3;
	Fishes          [] fish_type_4;
	Fishes          [] fish_type_5;
	Rays            [] rays;

	/**
	 * setTouch sets these in the coordinates returned by Dynamic.virtoucx/virtoucy, and proctouch
	 * compares each fish's posx/posy against them.
	 */
	private float touchx = 0.0f;// координаты последнего тача
	private float touchy = 0.0f;
	
	public void reloadkod(Loadgrap loadgrap)
	{
		try 
		{
			float w        = DataEngine.getWidth();
			float h        = DataEngine.getHeight();
			// lastwid and lasthei are static, so the last size seen here is shared by every
			// Loadcode instance.
			lastwid = w; lasthei = h;
			
			float scrmax   = DataEngine.getScreenMax();
			float sizescren  = scrmax;
		
			// acceloffset never changes here, so the native parallax offset is always set to 0.
			float acceloffset = 0.0f;
			float distoffset = 0.0f;
		
			// создаем дисторшен с требуемым максимальным смещением 
			// или статичный бэкграунд в зависимости от настроек.
			if (PreferenceSetting.STATE_DIST)
			{
				// AMPLITUDE_DIST is mapped through mMath.getDiap with SIZPARAL and 60, and 20 is
				// added. The result is mapped again between SCREEN_MAX_ENGINE and the real screen
				// maximum to give the offset in pixels.
				float amplitude_dist = (20.0f
						+ mMath.getDiap(SIZPARAL, 
									    PreferenceSetting.AMPLITUDE_DIST, 60));
				int ofset = (int) mMath.getDiap(SCREEN_MAX_ENGINE, 
												amplitude_dist, scrmax);
				// Both the offset and the scene size are rounded up to even, so that ofset/2 is
				// exact. For example, ofset 37 becomes 38, a 1080 screen gives a 1118 scene, and
				// amplitude and distoffset are both 19.
				if (ofset % 2 != 0) ofset += 1;
				sizescren += ofset; 
				if (sizescren % 2 != 0) sizescren += 1;
				float amplitude = ofset/2;
				distoffset = ofset/2;
				distorteffect = new DistortEffect(sizescren,sizescren,amplitude, mTexture.SLOT_5 ,loadgrap);
			} 
			else 
				background = new Background(sizescren,mTexture.SLOT_5, loadgrap);// задний фон
			
			// Without distortion the scene size equals scrmax. It is stored in DataEngine and sent
			// to native screen() along with the real width and height.
			DataEngine.setSceneMax(sizescren);
			// Each native call takes its own lock on Links.nativ, so another thread can get the
			// lock between them.
			synchronized(Links.nativ)
			{
				Links.nativ.screen(w, h, sizescren);	
			}
			synchronized(Links.nativ)
			{
				Links.nativ.paraloffset(acceloffset);
			}
			synchronized(Links.nativ)
			{
				Links.nativ.distoffset(distoffset);
			}
						
			// рыбы
			final int typ1 = PreferenceSetting.FISHCOUNT_TYPE_1;
			final int typ2 = PreferenceSetting.FISHCOUNT_TYPE_2;
			final int typ3 = PreferenceSetting.FISHCOUNT_TYPE_3;
			final int typ4 = PreferenceSetting.FISHCOUNT_TYPE_4;
			final int typ5 = PreferenceSetting.FISHCOUNT_TYPE_5;			
			// An array is only replaced when its count is above zero. With a count of zero, the
			// draw and iterate loops run zero times for that type.
			if (typ1 > 0) {
				fish_type_1 = new Fishes[typ1];
				for (int i=0 ; i != typ1 ; i++) 
					fish_type_1[i] = new Fishes(mTexture.SLOT_0, 0, loadgrap);
			}
			if (typ2 > 0) {
				fish_type_2 = new Fishes[typ2];
				for (int i=0 ; i != typ2 ; i++)
					fish_type_2[i] = new Fishes(mTexture.SLOT_1, 1, loadgrap);
			}
			if (typ3 > 0) {
				fish_type_3 = new Fishes[typ3];
				for (int i=0 ; i != typ3 ; i++)
					fish_type_3[i] = new Fishes(mTexture.SLOT_2, 2, loadgrap);
			}
			if (typ4 > 0) {
				fish_type_4 = new Fishes[typ4];
				for (int i=0 ; i != typ4 ; i++)
					fish_type_4[i] = new Fishes(mTexture.SLOT_3, 3, loadgrap);
			}
			if (typ5 > 0) {
				fish_type_5 = new Fishes[typ5];
				for (int i=0 ; i != typ5 ; i++)
					fish_type_5[i] = new Fishes(mTexture.SLOT_4, 4, loadgrap);
			}

				
			// растения
			if (PreferenceSetting.STATE_ALGAES)
			{
				if (PreferenceSetting.STATE_ALGAES_DIST)
				{
					// The array and the loop share COUNT_ALGAES, so ALGAES_POSIX, ALGAES_POSIY and
					// TYPED_ALGAES need at least that many entries. Each position is mapped
					// through mMath.getDiap between 320 and SCREEN_MAX_ENGINE.
					algaes_distort = new AlgaesDistort[PreferenceSetting.COUNT_ALGAES];
					for (int i=0 ; i != PreferenceSetting.COUNT_ALGAES ; i++)
					{
						float posx = mMath.getDiap(320
								                   ,PreferenceSetting.ALGAES_POSIX[i], SCREEN_MAX_ENGINE);
						float posy = mMath.getDiap(320
								                   ,PreferenceSetting.ALGAES_POSIY[i], SCREEN_MAX_ENGINE);
						algaes_distort[i] = new AlgaesDistort(mTexture.SLOT_7
														 ,PreferenceSetting.TYPED_ALGAES[i],posx,posy
														 ,loadgrap);
					}
				}
				else
				{
					algaes_static = new AlgaesStatic[PreferenceSetting.COUNT_ALGAES];
					for (int i=0 ; i != PreferenceSetting.COUNT_ALGAES ; i++)
					{
						float posx = mMath.getDiap(320
								                   ,PreferenceSetting.ALGAES_POSIX[i], SCREEN_MAX_ENGINE);
						float posy = mMath.getDiap(320
								                   ,PreferenceSetting.ALGAES_POSIY[i], SCREEN_MAX_ENGINE);
						algaes_static[i] = new AlgaesStatic(mTexture.SLOT_7
														 ,PreferenceSetting.TYPED_ALGAES[i],posx, posy
														 ,loadgrap);
					}
				}
			}
				
			// столб пузырьков
			if (PreferenceSetting.STATE_BEAM)
				beam = new Beam(mTexture.SLOT_6, loadgrap);
				
			//  пузавальчики
			if (PreferenceSetting.STATE_BUBBLES)
			{
				// Beam, bubbles, rays and debris all share texture slot SLOT_6.
				bubbles = new Bubbles[PreferenceSetting.COUNT_BUBBLES];
				for (int i=0 ; i != PreferenceSetting.COUNT_BUBBLES ; i++)
					bubbles[i] = new Bubbles(mTexture.SLOT_6, loadgrap);
			}
				
			//  и бегущие лучики
			if (PreferenceSetting.STATE_RAYS)
			{
				rays = new Rays[PreferenceSetting.COUNT_RAYS];
				for (int i=0 ; i != PreferenceSetting.COUNT_RAYS ; i++)
					rays[i] = new Rays(mTexture.SLOT_6, loadgrap);
			}
				
			// летающие камушки
			if (PreferenceSetting.STATE_DEBRIS)
			{
				debris = new Debris[PreferenceSetting.COUNT_DEBRIS];
				// Types cycle through 0-7, so 10 debris get the types 0,1,2,3,4,5,6,7,0,1.
				int type = 0;
				for (int i=0 ; i != PreferenceSetting.COUNT_DEBRIS ; i++)
				{
					debris[i] = new Debris(mTexture.SLOT_6, type, loadgrap);
					if (type >= 7)  type = 0;
					else            type ++;
				}
			}
		} 
		catch (Exception e) 
		{
			// A failure is only logged. Objects built before it stay in their fields, and the
			// remaining fields keep their earlier values.
			Log.d("logo", "error: reloadkod..");
		}
	}
	
	/**
	 * SIZPARAL and SCREEN_MAX_ENGINE are the reference ranges that reloadkod passes to
	 * mMath.getDiap.
	 */
	public static final float SIZPARAL = 100.0f;
	public static final float SCREEN_MAX_ENGINE = 1024.0f;
	public static final int quality = 8;
	static float lastwid = 0;
	static float lasthei = 0;
	
	//.................................................... отрисовка..................................//
	public void drawengine() // отрисовка всех частиц
	{
		// Layers are issued in this fixed order: background or distortion, debris, fish, beam,
		// algae, bubbles, rays.
		if (PreferenceSetting.STATE_DIST)
		{
			if (distorteffect != null) distorteffect.draw();	
		}
		else 
		{
			if (background != null) background.draw();	
		}
		if (PreferenceSetting.STATE_DEBRIS && debris != null) 
		{
			for (int i=0 ; i != PreferenceSetting.COUNT_DEBRIS ; i++)
				if (debris[i] != null) debris[i].draw();			
		}
		if (PreferenceSetting.STATE_FISH)
		{
			// A type whose array is null gets a count of 0, which also marks it as finished for
			// the loop below.
			int typ1 = PreferenceSetting.FISHCOUNT_TYPE_1;
			if (fish_type_1 == null) typ1 = 0;
			int typ2 = PreferenceSetting.FISHCOUNT_TYPE_2;
			if (fish_type_2 == null) typ2 = 0;
			int typ3 = PreferenceSetting.FISHCOUNT_TYPE_3;
			if (fish_type_3 == null) typ3 = 0;
			int typ4 = PreferenceSetting.FISHCOUNT_TYPE_4;
			if (fish_type_4 == null) typ4 = 0;
			int typ5 = PreferenceSetting.FISHCOUNT_TYPE_5;
			if (fish_type_5 == null) typ5 = 0;
			// рыбы разных типов рисуются вперемешку, по одной каждого типа за проход
			int i = 0;
			// The loop draws one fish of each type per pass. Each type's counter drops for each
			// slot passed, an empty one too. exi counts the types that are finished, and the loop
			// ends once all five are done. With 3 fish of type 1 and 1 of type 2, the order is 1, 2, 1, 1.
			while (true)
			{
				// exi restarts at 0 every pass. A type counts as finished only once its counter is
				// 0, so the loop makes one extra pass that draws nothing before it breaks. A
				// type's array is only indexed while its counter is positive, so i stays below
				// that type's count.
				int exi = 0;
				if (typ1 > 0)
				{
					if (fish_type_1[i] != null) fish_type_1[i].draw();
					typ1 --;
				} 
				else exi ++;
				
				if (typ2 > 0)
				{
					if (fish_type_2[i] != null) fish_type_2[i].draw();
					typ2 --;
				}
				else exi ++;
				
				if (typ3 > 0)
				{
					if (fish_type_3[i] != null) fish_type_3[i].draw();
					typ3 --;
				}
				else exi ++;
				
				if (typ4 > 0)
				{
					if (fish_type_4[i] != null) fish_type_4[i].draw();
					typ4 --;
				}
				else exi ++;
				
				if (typ5 > 0)
				{
					if (fish_type_5[i] != null) fish_type_5[i].draw();
					typ5 --;
				}
				else exi ++;
				
				if (exi >= 5) break;
				i ++;
			}
		}
		if (PreferenceSetting.STATE_BEAM && beam != null) beam.draw();
		if (PreferenceSetting.STATE_ALGAES) 
		{
			if (PreferenceSetting.STATE_ALGAES_DIST)
			{
				if (algaes_distort != null)
				{
					for (int i=0 ; i != PreferenceSetting.COUNT_ALGAES ; i++)
						if (algaes_distort[i] != null) algaes_distort[i].draw();
				}
			}
			else
			{
				if (algaes_static != null)
				{
					for (int i=0 ; i != PreferenceSetting.COUNT_ALGAES ; i++)
						if (algaes_static[i] != null) algaes_static[i].draw();
				}
			}
		}
		if (PreferenceSetting.STATE_BUBBLES && bubbles != null)
		{
			for (int i=0 ; i != PreferenceSetting.COUNT_BUBBLES ; i++)
				if (bubbles[i] != null) bubbles[i].draw();
		}
		if (PreferenceSetting.STATE_RAYS && rays != null)
		{
			for (int i=0 ; i != PreferenceSetting.COUNT_RAYS ; i++)
				if (rays[i] != null) rays[i].draw();
		}
	}
	
	public void iterengine() // итерации для частиц
	{
		// The parallax and translation are handed to the native side and transum is called before
		// any object iterates. The Y accelerometer offset is negated, and the translation is
		// negated on both axes.
		synchronized(Links.nativ)
		{
			Links.nativ.paralax(DataEngine.getAccelOffsetX(), 
					            DataEngine.getAccelOffsetY() * -1.0f);
		}
		synchronized(Links.nativ)
		{
			Links.nativ.translate(DataEngine.getTranslatX() * -1.0f,
				                  DataEngine.getTranslatY() * -1.0f);
		}
		synchronized(Links.nativ)
		{
			Links.nativ.transum();
		}
		if (PreferenceSetting.STATE_DIST)
		{
			if (distorteffect != null) distorteffect.iterate();
		}
		else 
		{
			if (background != null) background.iterate();
		}
		if (PreferenceSetting.STATE_DEBRIS && debris != null) 
		{
			for (int i=0 ; i != PreferenceSetting.COUNT_DEBRIS ; i++)
				if (debris[i] != null) debris[i].iterat();			
		}
		if (PreferenceSetting.STATE_FISH)
		{
			int typ1 = PreferenceSetting.FISHCOUNT_TYPE_1;
			if (fish_type_1 == null) typ1 = 0;
			int typ2 = PreferenceSetting.FISHCOUNT_TYPE_2;
			if (fish_type_2 == null) typ2 = 0;
			int typ3 = PreferenceSetting.FISHCOUNT_TYPE_3;
			if (fish_type_3 == null) typ3 = 0;
			int typ4 = PreferenceSetting.FISHCOUNT_TYPE_4;
			if (fish_type_4 == null) typ4 = 0;
			int typ5 = PreferenceSetting.FISHCOUNT_TYPE_5;
			if (fish_type_5 == null) typ5 = 0;
			// Iteration runs type by type. Only drawing interleaves the types.
			for (int i=0 ; i != typ1 ; i++)
				if (fish_type_1[i] != null) fish_type_1[i].iterate();
			for (int i=0 ; i != typ2 ; i++)
				if (fish_type_2[i] != null) fish_type_2[i].iterate();
			for (int i=0 ; i != typ3 ; i++)
				if (fish_type_3[i] != null) fish_type_3[i].iterate();
			for (int i=0 ; i != typ4 ; i++)
				if (fish_type_4[i] != null) fish_type_4[i].iterate();
			for (int i=0 ; i != typ5 ; i++)
				if (fish_type_5[i] != null) fish_type_5[i].iterate();
		}
		if (PreferenceSetting.STATE_BEAM && beam != null) beam.iterat();
		if (PreferenceSetting.STATE_ALGAES) 
		{
			if (PreferenceSetting.STATE_ALGAES_DIST)
			{
				if (algaes_distort != null)
				{
					for (int i=0 ; i != PreferenceSetting.COUNT_ALGAES ; i++)
						if (algaes_distort[i] != null) algaes_distort[i].iterate();
				}
			}
			else
			{
				if (algaes_static != null)
				{
					for (int i=0 ; i != PreferenceSetting.COUNT_ALGAES ; i++)
						if (algaes_static[i] != null) algaes_static[i].iterate();
				}
			}
		}
		if (PreferenceSetting.STATE_BUBBLES && bubbles != null)
		{
			for (int i=0 ; i != PreferenceSetting.COUNT_BUBBLES ; i++)
				if (bubbles[i] != null) bubbles[i].iterat();
		}
		if (PreferenceSetting.STATE_RAYS && rays != null)
		{
			for (int i=0 ; i != PreferenceSetting.COUNT_RAYS ; i++)
				if (rays[i] != null) rays[i].iterat();
		}
	}
	// встряска рыб.
	public void setShaking()
	{
		// The loop bounds come from the preference counts, and the null test on the array is
		// repeated inside each loop. Any exception stops the remaining types from being flagged.
		try {
			for (int i=0 ; i != PreferenceSetting.FISHCOUNT_TYPE_1 ;   i++)
				if (fish_type_1 != null) 
					if (fish_type_1[i] != null) 
						fish_type_1[i].signtouch = true;
			for (int i=0 ; i != PreferenceSetting.FISHCOUNT_TYPE_2 ;   i++)
				if (fish_type_2 != null) 
					if (fish_type_2[i] != null) 
						fish_type_2[i].signtouch = true;
			for (int i=0 ; i != PreferenceSetting.FISHCOUNT_TYPE_3 ;   i++)
				if (fish_type_3 != null) 
					if (fish_type_3[i] != null) 
						fish_type_3[i].signtouch = true;
			for (int i=0 ; i != PreferenceSetting.FISHCOUNT_TYPE_4 ;   i++)
				if (fish_type_4 != null) 
					if (fish_type_4[i] != null) 
						fish_type_4[i].signtouch = true;
			for (int i=0 ; i != PreferenceSetting.FISHCOUNT_TYPE_5 ;   i++)
				if (fish_type_5 != null) 
					if (fish_type_5[i] != null) 
						fish_type_5[i].signtouch = true;
		} catch (Exception e) {
			
			Log.d("logo", "error: Fishes.setShaking");
		}
	}
	public void setTouch(float x, float y)
	{
		try {
			// The converted point is stored before the loops, because proctouch reads
			// touchx/touchy rather than taking the point as arguments.
			touchx = Dynamic.virtoucx(x);
			touchy = Dynamic.virtoucy(y);
			for (int i=0 ; i != PreferenceSetting.FISHCOUNT_TYPE_1 ;   i++)
				if (fish_type_1 != null) 
					if (fish_type_1[i] != null) 
						proctouch(fish_type_1[i]);
			for (int i=0 ; i != PreferenceSetting.FISHCOUNT_TYPE_2 ;   i++)
				if (fish_type_2 != null) 
					if (fish_type_2[i] != null) 
						proctouch(fish_type_2[i]);
			for (int i=0 ; i != PreferenceSetting.FISHCOUNT_TYPE_3 ;   i++)
				if (fish_type_3 != null) 
					if (fish_type_3[i] != null) 
						proctouch(fish_type_3[i]);
			for (int i=0 ; i != PreferenceSetting.FISHCOUNT_TYPE_4 ;   i++)
				if (fish_type_4 != null) 
					if (fish_type_4[i] != null) 
						proctouch(fish_type_4[i]);
			for (int i=0 ; i != PreferenceSetting.FISHCOUNT_TYPE_5 ;   i++)
				if (fish_type_5 != null) 
					if (fish_type_5[i] != null) 
						proctouch(fish_type_5[i]);
		} catch (Exception e) {
			Log.d("logo", "error: Fishes.setTouch");
		}
	}
	/**
	 * The hit box starts at the fish position and is 180 by 130 scaled by size_fish. With size 0.5
	 * at (100, 200), the box spans x 100-190 and y 200-265, so a touch at (150, 220) flags the
	 * fish. The comparisons are strict, so a touch exactly on an edge does not.
	 */
	public void proctouch(Fishes fish)
	{
		try {
			float curx = fish.posx;
			float cury = fish.posy;
			float sp_wei = 180 * fish.size_fish;
			float sp_hei = 130 * fish.size_fish;
			if (touchx > curx && touchx < curx + sp_wei
					          && touchy > cury && touchy < cury + sp_hei)
			{
				fish.signtouch = true;
			}
		} catch (Exception e) {
			Log.d("logo", "error: Fishes.proctouch");
		}
	}
}
