/*
 * Runs a live wallpaper whose engines draw with OpenGL ES 2.0 through a GLSurfaceView bound to the
 * wallpaper's own surface. Each engine that finds ES 2.0 support builds the view, installs an
 * EngineRender in render-when-dirty mode and listens for preference changes. Drawing is paced by a
 * Handler that reposts RunDraw every 1000 / FPS ms while visible, and each tick asks for one
 * frame. The Deliver callbacks registered with the renderer hand over a Loadcode and set
 * state_reset, so the next draw starts an EngineThread, and an AcceleroShaking when shaking is on.
 * Visibility changes pause or resume the thread, the shaking and the media.
 */
package com.obvatra.GLWallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.EnWallpaper.AcceleroShaking;
import com.obvatra.EnWallpaper.MediaCore;
import com.obvatra.LoadResources.Loadcode;
import com.obvatra.NativeWrapper.NativeMatrix;

public class GLWallpaperService extends WallpaperService {

    
    public static final String mPreferences = "com.obvatra.AquariumMax.WallpaperSeting";
   /**
    * Counts engines created since the service last died; onCreateEngine increments it, onDestroy
    * resets it to 0, and each engine reads it to build its exemplar tag.
    */
   static int exemplar_curent = 0;
	 

    @Override
    public Engine onCreateEngine() {
    	// Incremented before the engine exists, so that engine's onCreate sees its own number; the
    	// first engine after a reset gets the tag " 1 ".
    	exemplar_curent++; 
        return new GLEngine()  ;
    }
    
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	exemplar_curent = 0;
    	NativeMatrix.delete();

    }
    
    

    public class GLEngine extends Engine implements  SharedPreferences.OnSharedPreferenceChangeListener,EngineRender.Deliver{
    	
        /**
         * Guards draw: while false, draw neither posts the next tick nor requests a frame.
         */
        private boolean mVisible = false;
        private boolean rendererHasBeenSet;
        private EventWallpaperEngine eventEngine = null;
        private Loadcode loadcode = null;
        private SharedPreferences mPrefs;
    	private MediaCore media;
    	/**
    	 * Set by calldeliver and consumed by the next draw while visible, which starts the worker
    	 * thread for the delivered Loadcode.
    	 */
    	private boolean state_reset = false;
        private EngineThread  engineThread = null;
        public String  exemplar_this;
        private AcceleroShaking shaking = null;
        
        
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
		{
			// onCreate calls this with a null key to apply the stored settings once before the
			// listener sees any change.
			PreferenceSetting.InitPreference(prefs, key);
		}
		
		
		private int width = 0;
		private int heigh = 0;

		@Override
		public void callstop() {
			// Stops, interrupts and drops the thread; the null check makes a second call do
			// nothing.
			if(engineThread != null){
				engineThread.stopt();
				 engineThread.interrupt();
				 engineThread = null;
			}
		}

		@Override
		public void calldeliver(Loadcode loadcode) {
			// The thread is not started here; draw starts it on its next run while the wallpaper
			// is visible.
			this.loadcode = loadcode;
			state_reset = true;
		}
		

		@Override
		public void onSurfaceChanged(int width, int heigh) {
			 this.width = width;
			 this.heigh = heigh;
		if (eventEngine != null) {
                eventEngine.setScreenOrientation(width, heigh);
		}
		SlideWallpaper.reset();
		}

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
	// The counter is wrapped in spaces, so count 3 gives " 3 "; the tag is registered with "false"
	// and removed again in onDestroy.
	exemplar_this = " "+exemplar_curent+" "; 
	PreferenceSetting.exemplar_list.add(exemplar_this);
   	PreferenceSetting.exemplar_maps.put(exemplar_this,"false");

 //////////// check gl 2.0///////////       
        ActivityManager activityManager =(ActivityManager) GLWallpaperService.this.getSystemService(Context.ACTIVITY_SERVICE);
         ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0;
        // without it the view, prefs, media and event engine stay null and visibility handling is
        // skipped.
        boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

        if( supportsEs2 == true){
        	
                DataEngine.setContext(getApplicationContext());
                DataEngine.setXoffset(0.5f);
                eventEngine = new EventWallpaperEngine();

               media = new MediaCore();
                glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);

        		mPrefs = getSharedPreferences(mPreferences, Context.MODE_PRIVATE);
        		mPrefs.registerOnSharedPreferenceChangeListener(this);
        		onSharedPreferenceChanged(mPrefs,null);
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        			// The method exists from API 11 on; keeping the EGL context avoids reloading
        			// GL resources after each pause.
        			glSurfaceView.setPreserveEGLContextOnPause(true);
        		}
                glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
                // GLSurfaceView needs the client version and config chooser before setRenderer,
                // and the render mode after it, so these lines must keep this order.
                glSurfaceView.setEGLContextClientVersion( 2);
                glSurfaceView.setEGLConfigChooser(new mConfigChooser());
                EngineRender renderer = new EngineRender();
                renderer.setExemplar(exemplar_this);
                renderer.registerDeliver(this);
                glSurfaceView.setRenderer(renderer);
                rendererHasBeenSet = true;
                // In this mode a frame is drawn only when draw calls requestRender, so FPS alone
                // sets the frame rate.
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                setTouchEventsEnabled(true);
               
        }
    }

	
        @Override
        public void onVisibilityChanged(boolean visible) {
        	super.onVisibilityChanged(visible);
        	DataEngine.setVisible(visible);
        	
            this.mVisible = visible;
            

            if (rendererHasBeenSet) {
                if (visible) {
                    if( PreferenceSetting.STATE_SHAKING && shaking != null)   shaking.onResume();
                	if(engineThread != null)  engineThread.resumet();
                	if(media != null)  media.workMedia(1); //---------------LISTENER SOUND ON 

                    draw();
                } else {
                    // Removing the pending RunDraw ends the repost loop that draw keeps running
                    // while visible.
                    DrawHandle.removeCallbacks(RunDraw);
                    if(PreferenceSetting.STATE_SHAKING && shaking !=null)  shaking.onPause();
                	if(engineThread != null)  engineThread.pauset();
                    if (eventEngine != null) {eventEngine.stopslide();}
                   if(media != null)  media.workMedia(2); //---------------LISTENER SOUND OFF 
                }
            }
        }

    	
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }


        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing the flag makes any RunDraw still queued return without posting again.
            mVisible = false;
             if (eventEngine != null) {
                 eventEngine.stopslide();
             }
             if(media != null)  media.workMedia(2); //---------------LISTENER SOUND OFF
             DrawHandle.removeCallbacks(RunDraw);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int heigh) {
            super.onSurfaceChanged(holder, format, width, heigh);
            this.width = width;
            this.heigh = heigh;
            if (eventEngine != null) {
                eventEngine.setScreenOrientation(width, heigh);
            }
            SlideWallpaper.reset();
        }

        @Override
        public void onOffsetsChanged( float xOffset, float yOffset,
                float xOffsetStep, float yOffsetStep, int xPixelOffset,
                int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);

            if (PreferenceSetting.STATUS_SLIDE && eventEngine != null) {
                eventEngine.setOffsetsChanged(xOffset, yOffset, xOffsetStep,
                        yOffsetStep);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {

                super.onTouchEvent(event);
                // Touches are dropped until the renderer has delivered a Loadcode.
                if(PreferenceSetting.STATE_FISH && PreferenceSetting.STATE_TOUCH){
               	float  x = event.getX();
				float  y = event.getY();
				if(loadcode != null) loadcode.setTouch(x, y);
				}
        }
        
        	/**
        	 * GLSurfaceView draws into the surface returned by getHolder, so returning the
        	 * engine's surface holder makes GL render onto the wallpaper.
        	 */
        	class WallpaperGLSurfaceView extends GLSurfaceView
			{
					WallpaperGLSurfaceView(Context context)
					{
							super(context);
					}

					@Override
					public SurfaceHolder getHolder()
					{
							return getSurfaceHolder();
					}
					public void onDestroy(){
				        // GLSurfaceView stops its rendering thread in onDetachedFromWindow, which
				        // a wallpaper view never gets on its own.
				        super.onDetachedFromWindow();
				    }
			
			}
        
        public WallpaperGLSurfaceView glSurfaceView;

        
        @Override
        public void onDestroy() {
            super.onDestroy();
            PreferenceSetting.exemplar_list.remove(exemplar_this);
       	PreferenceSetting.exemplar_maps.remove(exemplar_this);

          if(engineThread != null){
           engineThread.stopt();
           engineThread.interrupt();
           engineThread = null;
          }
          // glSurfaceView and mPrefs are null when ES 2.0 was not supported.
          if (glSurfaceView != null) glSurfaceView.onDestroy();
          if (mPrefs != null) mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        
        /**
         * Created when the engine is built, so RunDraw runs on that thread's looper, the same
         * thread as the engine callbacks.
         */
        private final Handler DrawHandle = new Handler();
        
        private final Runnable RunDraw = new Runnable(){

			@Override
			public void run() {
				draw();
			}
        	
        };
        

       
        int calculat = 0;
        long timelast = 0;
        
        /**
         * Clears any pending tick first, so calls from both onVisibilityChanged and RunDraw leave
         * only one tick queued. PreferenceSetting.FPS must not be zero; at 30 the next tick comes
         * 1000 / 30 = 33 ms later.
         */
        public void draw() {
         DrawHandle.removeCallbacks(RunDraw);
         
            if (mVisible) {
            
            	
            	if(state_reset){
            	engineThread = new EngineThread(loadcode);
            	engineThread.resumet();
            	engineThread.start();
            	if(PreferenceSetting.STATE_SHAKING){
            		// The old sensor listener is paused before it is replaced, so it stops
            		// listening.
            		if(shaking != null)  shaking.onPause();
            	shaking = new AcceleroShaking(loadcode);
            	shaking.onResume(); 
            	}
            	state_reset = false;
            	}
            
                DrawHandle.postDelayed(RunDraw, 1000 / PreferenceSetting.FPS);
                glSurfaceView.requestRender();
                }
        }
        
    }
    

}
