/*
 * Holds process-wide screen, scroll-offset, scene and context values in static fields that several
 * threads read and write. Each getter and setter is synchronized on the class, so a single value
 * is read or written atomically. A group of related values, such as the two offsets, can still
 * change between two calls. setContext must run before other code asks for the context, since
 * getContext returns null until then.
 */
package com.obvatra.GLWallpaper;

import android.content.Context;

public class DataEngine {
	
	/**
	 * Set to the larger of screen height and width; ScreenMin takes the smaller.
	 */
	private static float ScreenMax=0; //длина экрана
	private static float ScreenMin=0; //ширина экрана
	private static float TranslatX=0; 
	private static float TranslatY=0;
	private static float Hei=0; 
	private static float Wei=0; 
	/**
	 * Scroll offsets start centred at 0.5 until the first offsets change arrives.
	 */
	private static float Xoffset=0.5f;
	private static float Yoffset=0.5f;
	/**
	 * Scroll step sizes, passed in with each offsets change.
	 */
	private static float Xstep=0;
	private static float Ystep=0;
	/**
	 * 1 when the screen is taller than wide, 2 otherwise, including a square screen.
	 */
	private static int Format=1;
	private static boolean Visible=false;
	/**
	 * Android context shared by the sensor, media and display code.
	 */
	private static Context Cont;
	private static float AccelMaxOffset=100;
	private static float AccelOffsetX=0;
	private static float AccelOffsetY=0;	
	/**
	 * The larger screen side, widened by an even extra amount when distortion is enabled.
	 */
	private static float SceneMax=0;

	/**
	 * Only static members are used; instances carry no state.
	 */
	public DataEngine (){	}
	
	public synchronized static void setScreenMax(float lk){
		ScreenMax=lk;		
	}
	
	public synchronized static float getScreenMax(){
		return ScreenMax;		
	}
	
	
	public synchronized static void setScreenMin(float lk){
		ScreenMin=lk;		
	}
	
	public synchronized static float getScreenMin(){
		return ScreenMin;		
	}
	
	
	public synchronized static void setTranslatX(float lk){
		TranslatX=lk;		
	}
	
	public synchronized static float getTranslatX(){
		return TranslatX;		
	}
	
	
	public synchronized static void setTranslatY(float lk){
		TranslatY=lk;		
	}
	
	public synchronized static float getTranslatY(){
		return TranslatY;		
	}

	
	public synchronized static void setHeight(float lk){
		Hei=lk;		
	}
	
	public synchronized static float getHeight(){
		return Hei;		
	}
	
	
	public synchronized static void setWidth(float lk){
		Wei=lk;		
	}
	
	public synchronized static float getWidth(){
		return Wei;		
	}
	
	
	public synchronized static void setXoffset(float lk){
		Xoffset=lk;		
	}
	
	public synchronized static float getXoffset(){
		return Xoffset;		
	}
	
	
	public synchronized static void setYoffset(float lk){
		Yoffset=lk;		
	}
	
	public synchronized static float getYoffset(){
		return Yoffset;		
	}
	
	
	public synchronized static void setXstep(float lk){
		Xstep=lk;		
	}
	
	public synchronized static float getXstep(){
		return Xstep;		
	}
	
	
	public synchronized static void setYstep(float lk){
		Ystep=lk;		
	}
	
	public synchronized static float getYstep(){
		return Ystep;		
	}
	
	
	public synchronized static void setFormat(int lk){
		Format=lk;		
	}
	
	public synchronized static int getFormat(){
		return Format;		
	}
	
	
	public synchronized static void setVisible(boolean lk){
		Visible=lk;		
	}
	
	public synchronized static boolean getVisible(){
		return Visible;		
	}
	
	
	public synchronized static void setContext(Context lk){
		Cont=lk;		
	}
	
	public synchronized static Context getContext(){
		return Cont;		
	}	
	
	public synchronized static void setAccelMaxOffset(float lk){
		AccelMaxOffset=lk;
	}
	
	public synchronized static float getAccelMaxOffset(){
		return AccelMaxOffset;
	}
	
	public synchronized static void setAccelOffsetY(float lk){
		AccelOffsetY=lk;
	}
	
	public synchronized static float getAccelOffsetY(){
		return AccelOffsetY;
	}

	public synchronized static void setAccelOffsetX(float lk){
		AccelOffsetX=lk;
	}
	
	public synchronized static float getAccelOffsetX(){
		return AccelOffsetX;
	}
	
	public synchronized static void setSceneMax(float lk){
		SceneMax=lk;
	}
	
	public synchronized static float getSceneMax(){
		return SceneMax;
	}
	
}
