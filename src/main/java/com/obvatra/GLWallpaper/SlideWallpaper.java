/*
 * Eases the wallpaper's horizontal translation toward the current launcher offset, one smooth step
 * every 16 ms until it is close enough. The static helpers set the translation at once from the
 * screen width, height and format.
 */
package com.obvatra.GLWallpaper;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.MathEngine.mMath;

public class SlideWallpaper extends Thread {

	
	/**
	 * Static, so a new slide thread starts from the position where the last one stopped.
	 */
	static float lastoffset = 0f;
	/**
	 * Volatile because running() writes it from another thread while run reads it.
	 */
	private volatile boolean runing = true;
	 boolean endwork = false;
	final long STEP_MS = 16;
	float xoffset = 0f;

	/**
	 * Fixed at construction, so a changed SPEED_SLIDE only affects threads created later.
	 */
	private final float speed;
	
	SlideWallpaper(){
		speed = 10f+mMath.getDiap(100f,PreferenceSetting.SPEED_SLIDE,40f);
	}
	
	public void running(boolean val){
		this.runing = val;
		synchronized (this) {
			this.notify();
		}
	}
	
	@Override
	public void run(){
		while(runing){
		  try {
			sleep(STEP_MS);
			smooth();
    	} catch (Exception e) {
			// An exception while still running is ignored and the loop keeps stepping.
			if (!runing)    break;
    	}
		}
	}
	
	
	
	private void smooth(){
			xoffset = DataEngine.getXoffset();
		float posit = mMath.getDif(DataEngine.getWidth(),
					DataEngine.getHeight());
			float par1 = mMath.getDiap(1f,xoffset,(posit));
			float par2 = mMath.getDiap(1f,lastoffset,posit);
			float mi = mMath.getDif(par1, par2);

			// Within 0.1 of the target the position snaps there and the thread ends; otherwise it
			// moves one step toward par1.
			if(mi <= 0.1){
				lastoffset = mMath.getDiap(posit,par1,1f);
				DataEngine.setTranslatX(par1);
				DataEngine.setTranslatY(0f);
				endwork = true;		
				runing = false;

			}else{
				float minslid= mMath.getDiap(posit, mi,speed);
				
			if (par1 < par2){ par2 = par2 - minslid;}else{ par2 = par2 + minslid; }
			lastoffset = mMath.getDiap(posit,par2, 1f);
				DataEngine.setTranslatX(par2);
				DataEngine.setTranslatY(0f);
			}
			
	}
	


	/**
	 * With sliding off, or before any offsets have been reported (all four are 0), the view is
	 * centred. Otherwise format 1 follows the x offset and other formats centre vertically.
	 */
	public static void reset(){
		
			if(!PreferenceSetting.STATUS_SLIDE){
				SlideWallpaper.modeview();
			}else{
			if(DataEngine.getXoffset() == 0.0f && DataEngine.getYoffset() == 0.0f && DataEngine.getXstep() == 0.0f && DataEngine.getYstep() == 0.0f){
				SlideWallpaper.modeview();
			}else{
				if(DataEngine.getFormat() == 1)
				{
					float xoffs = DataEngine.getXoffset();
					float posit = (mMath.getDif(DataEngine.getWidth(),
							DataEngine.getHeight()));
					float par1 = mMath.getDiap(1f,xoffs,(posit));
					DataEngine.setTranslatX(par1);
					DataEngine.setTranslatY(0f);
					return;
				}else{
					float posit = (mMath.getDif(DataEngine.getWidth(),
							DataEngine.getHeight()))/2f;
					DataEngine.setTranslatX(0f);
					DataEngine.setTranslatY(posit);
					return;
				}
			}
			}

	}
	public static void modewidth(){
		float posit = (mMath.getDif(DataEngine.getWidth(),
				DataEngine.getHeight()))/2f;
			DataEngine.setTranslatX(0f);
			DataEngine.setTranslatY(posit);

	}
	
	/**
	 * Centres the picture by half the width/height difference, on X for format 1 and on Y
	 * otherwise.
	 */
	public static void modeview(){
		float posit = (mMath.getDif(DataEngine.getWidth(),
				DataEngine.getHeight()))/2f;
		if(DataEngine.getFormat() == 1)
		{
			DataEngine.setTranslatX(posit);
			DataEngine.setTranslatY(0f);				
				
		}else{
			DataEngine.setTranslatX(0f);
			DataEngine.setTranslatY(posit);

		}
	}
	
}
