/*
 * Reacts to launcher scroll offsets and screen size changes by storing them in DataEngine.
 * setOffsetsChanged chooses between SlideWallpaper's static modes and a SlideWallpaper thread, and
 * replaces a finished thread before starting a new one. setScreenOrientation works out the long
 * and short screen sides, the format and the scene size.
 */
package com.obvatra.GLWallpaper;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.LoadResources.Loadcode;
import com.obvatra.MathEngine.mMath;

public class EventWallpaperEngine {
	
	SlideWallpaper slide=null;
	
	public EventWallpaperEngine(){
		
		slide=null;
		
	}
	
	public void stopslide(){
		//останавливаем слайд-шоу
		if (slide!=null){
			slide.running(false);
			slide.interrupt();
			slide=null;
		}
	}
	
	public void setOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep) {
		
		try{
				
			DataEngine.setXoffset(xOffset);
			DataEngine.setYoffset(yOffset);
			DataEngine.setXstep(xStep);
			DataEngine.setYstep(yStep);
				
			if(mMath.getDif(DataEngine.getHeight(),DataEngine.getWidth())==0){
				DataEngine.setTranslatX(0);
				DataEngine.setTranslatY(0);
			}
			else{														
					// All four values at zero select modeview.
					if(xOffset==0f && yOffset==0 && xStep==0f && yStep==0 ){															
						SlideWallpaper.modeview();					
					}
					else{
						// Format 2 (wider than tall, or square) uses modewidth instead of a
						// thread.
						if(DataEngine.getFormat()==2){
							
							SlideWallpaper.modewidth(); 
																						
						}else{
							// While a thread's endwork is still false, it keeps running and this
							// offset change is ignored.
							if(slide!=null && slide.endwork==false){
								//НИЧЕГО НЕ ДЕЛАЕМ ЕСЛИ НЕ ИСПОЛНЕНА РАБОТА
							}
							else{		
								//правильно запускаем	эффекьт
								
								if(slide!=null){
									// A finished thread is stopped and interrupted before it is
									// replaced.
									slide.running(false);
									slide.interrupt();
									slide=null;
								}
								slide=new SlideWallpaper();
								slide.endwork=false;						
								slide.start();
						
							}
						}
					}
												
			}
			
		}catch(Exception ex){
			Log.d("logo","Error onOffsetsChanged....");
		}
		
	}
	
	public void setScreenOrientation(int wei,int hei){
		
		int nwei=0;
		int nhei=0;
		
		// Both sizes must be positive; otherwise the display is queried, with 800 and 480 as
		// fallbacks if that fails.
		if(hei>0 && wei>0){
			nhei=hei;
			nwei=wei;
		}else{
			nhei=800;
			try{
				WindowManager wm = (WindowManager)DataEngine.getContext().getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					Point size = new Point();
					display.getSize(size);
					nwei= size.x;				
					nhei= size.y;					
				}
				else {				
					nwei= display.getWidth();				
					nhei= display.getHeight();				
				}	
			}catch(Exception ex){
				nwei=480;
			}
		}

        int scmax=(int) mMath.getMax(nhei,nwei);
        int scmin=(int) mMath.getMin(nhei,nwei);
			        
        //ФОРМАТ ЭКРАНА НОРМАЛЬНЫЙ  БОЛЬШЕ В ВЫСОТУ
        int format;
        // For example, 1080 wide by 1920 high gives scmax 1920, scmin 1080 and format 1.
        if(nhei>nwei){
        	format=1;
        }
        else{
        	format=2;
        }
        
        DataEngine.setHeight(nhei);
        DataEngine.setWidth(nwei);
        DataEngine.setScreenMax(scmax);
        DataEngine.setScreenMin(scmin);
        DataEngine.setFormat(format);
        
        //увеличим длину сцены если определен режим АМПЛИТУДЫ ПРЕЛОМЛЕНИЯ
        float sizescren=scmax;
        if(PreferenceSetting.STATE_DIST==true){
	        float amplitude_dist=20f+mMath.getDiap(Loadcode.SIZPARAL,PreferenceSetting.AMPLITUDE_DIST,60);	        	        
	        int ofset=(int) mMath.getDiap(Loadcode.SCREEN_MAX_ENGINE,amplitude_dist,scmax);
	        // The offset and the scene size are rounded up to even numbers: an offset of 37
	        // becomes 38, and a scene of 1921+38=1959 becomes 1960.
	        if(ofset%2!=0) ofset++;
	        sizescren=sizescren+ofset;
	        if(sizescren%2!=0)sizescren++;
        }
		DataEngine.setSceneMax(sizescren);
		
	}
	
	
}
