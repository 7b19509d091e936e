/*
 * Plays the looping raw sound resource through a single MediaPlayer, which workMedia starts and
 * stops.
 */
package com.obvatra.EnWallpaper;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.AquariumMax.R;
import com.obvatra.GLWallpaper.DataEngine;

public class MediaCore {

	public MediaPlayer player = null;	
	
	/**
	 * Operation 1 starts playback and 2 stops it; other values do nothing, and both are skipped
	 * while MEDIA_PLAYER is false.
	 */
	public void workMedia(int operation){
		
		if(PreferenceSetting.MEDIA_PLAYER==true){
			try{
			switch(operation){
			case 1:
				this.startMedia();
				break;
			case 2:
				this.stopMedia();
				break;
			}
			}catch(Exception ex){
				Log.d("logo", "Error: workMedia..");
			}
		}
	}
	
	private void startMedia(){
		try{
			// Any current player is released first so two players are not left running.
			if(player != null)this.stopMedia();		
			
			Context con=DataEngine.getContext();
			
			AssetFileDescriptor fileDesc = con.getResources().openRawResourceFd(R.raw.sound);			
			player = new MediaPlayer();
			player.setLooping(true);
			player.setVolume(PreferenceSetting.MEDIA_VOLUME,PreferenceSetting.MEDIA_VOLUME);
			
			player.setDataSource(fileDesc.getFileDescriptor(), fileDesc.getStartOffset(),fileDesc.getLength());
			// The player keeps its own copy of the descriptor once setDataSource returns.
			fileDesc.close();	
			// prepare is synchronous, and start is valid only after it returns.
			player.prepare();
			player.start();
		}catch(Exception ex){
			Log.d("logo", "Error: startMedia..");
		}
	}
	
	private void stopMedia(){
		try{
			if(player!=null){ 
				if(player.isPlaying()) player.stop(); 
				player.release();
				// Clearing the reference lets stopMedia be called again and makes startMedia build
				// a fresh player.
				player = null;
			}
		}catch(Exception ex){
			Log.d("logo", "Error: stopMedia..");
		}
	}
	
}
