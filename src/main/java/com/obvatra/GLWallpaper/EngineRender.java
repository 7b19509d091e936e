package com.obvatra.GLWallpaper;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.LoadResources.Loadcode;
import com.obvatra.LoadResources.Loadgrap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer. It rebuilds graphics after a new GL context, rebuilds code after a size change, and
 * a preference flag for this instance forces both.
 */
public class EngineRender implements GLSurfaceView.Renderer {
	
	public Loadcode loadcode=null;
	public Loadgrap loadgrap=null;
	
	private boolean reset_code=true; //флаг перезагрузки кода при смене экрана
	private boolean reset_grap=true; //флаг перезагрузки графики при смене GLcontext
	
	int width;
	int heigh;
	
	Deliver deliver;
	
	public interface Deliver{
		void calldeliver(Loadcode c);
		void callstop();
		void onSurfaceChanged(int width, int heigh);
	}
	
	void registerDeliver(Deliver deliver) {
        this.deliver =deliver;
    }
	
	String exemplar_this="";
	
	public void setExemplar(String inst){
		this.exemplar_this=inst;
	}
	
	@Override
	public void onDrawFrame(GL10 glUnused) {
		
		try{
			   // A "true" entry for this instance forces a full reload. The flag is then reset to
			   // "false", so the reload happens once per request.
			   String val=(String) PreferenceSetting.exemplar_maps.get(exemplar_this);
			   boolean bol=Boolean.parseBoolean(val); 
			          
			   if(bol==true){
				   deliver.callstop();
				   this.deliver.onSurfaceChanged(width, heigh);
				   
				   if(loadgrap!=null){
					   loadgrap.delete();
				   }
				    
				   loadgrap =new Loadgrap();
				   loadgrap.load();
				   
				   loadcode=new Loadcode();
				   loadcode.reloadkod(loadgrap);
					
				   reset_code=false;
				   reset_grap=false;
					            
				   PreferenceSetting.exemplar_maps.put(exemplar_this, "false");
				
				   deliver.calldeliver(loadcode);
			   }
		}catch(Exception ex){
			 Log.d("logo","error..beg");
		}
		
		
		// Graphics are rebuilt before code, because reloadkod takes the current loadgrap. The
		// deliver gets the new Loadcode only after both are ready.
		if(reset_grap==true || reset_code==true){
			
			   deliver.callstop();
			   this.deliver.onSurfaceChanged(width, heigh);
			   
			   if(reset_grap==true){
				   if(loadgrap!=null){
					   loadgrap.delete();
				   }
				   loadgrap =new Loadgrap();
				   loadgrap.load();
			   }
			
			   if(reset_code==true){
				   loadcode=new Loadcode();
				   loadcode.reloadkod(loadgrap);
			   }
				
			   reset_grap=false;
			   reset_code=false;
				   
			  deliver.calldeliver(loadcode);
		}
		
		// This assumes loadcode was created above; both reset flags start as true, so the first
		// frame always creates it.
		loadcode.drawengine();
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int heigh) {
		
		this.width=width;
		this.heigh=heigh;
		
		GLES20.glViewport(0, 0, width, heigh);
		
		this.deliver.onSurfaceChanged(width, heigh);
		
		// A size change reloads only the code. The GL objects survive because the context is
		// unchanged.
		reset_code=true;
	}

	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
		
		//Обычно BLEND_SRC устанавливают в GL_ONE, а BLEND_DEST в GL_ONE_MINUS_SRC_ALPHA,
		//в этом случае в итоговое изображение добавляется только цвет полупрозрачного фрагмента.
		
		GLES20.glEnable (GLES20.GL_BLEND);
		//Устанавливает функции определения весовых коэффициентов блендинга
		//(функции вычисления цветов в пересекающихся фрагментах).
		//RGB цвет фрагмента умножается на коэффициент: sfactor. 
		//RGB цвет фрагмента в рендер-буфере умножается на коэффициент: dfactor
		//1 - GL_ONE, 
		//771 - GL_ONE_MINUS_SRC_ALPHA - коэффициент dfactor = (1-src_alpha; 1-src_alpha; 1-src_alpha; 1-src_alpha)
		GLES20.glBlendFunc (GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				
		// A new context invalidates all GL objects, so both graphics and code must be reloaded.
		reset_code=true;
		reset_grap=true;
	}

}
