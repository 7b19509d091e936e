/*
 * Runs the simulation on its own thread, calling iterengine every 16 ms and blocking while paused.
 */
package com.obvatra.GLWallpaper;

import com.obvatra.LoadResources.Loadcode;

public class EngineThread extends Thread {

	private Loadcode iteratengine=null;
	private boolean runing=true;	
	/**
	 * Starts paused, so resumet must be called before any step runs.
	 */
	private boolean pause=true;
	
	final int STEP_MS=16;

	public EngineThread(Loadcode iterate){
		super();
		iteratengine=iterate;
	}
	
	public void pauset(){
		pause=true;
	    synchronized (this) {
	      notify();
	    }
	}
	
	public void resumet(){
		pause=false;
		synchronized (this) {
		      notify();
		}
	}
	
	public void stopt() {		
		runing=false;
		synchronized (this) {
	      // Wakes a waiting loop, which then ends at its next check of runing.
	      notify();
	    }
	}
	
	public void run() {
		runing=true;
		
		while(runing) {
			try {			
				synchronized (this) {
				    if(pause==true){ 
				    	try{ wait();	}catch(Exception ex){ }
				    }				   
				}				    
				    
				sleep(STEP_MS);
				iteratengine.iterengine();
						
			}catch (Exception ex){
				if(runing==false) break;				    		
			}
		}
	}
	
	
}
