/*
 * Turns a strong shake of the device into a call to loadcode.setShaking, with an optional short
 * vibration. The constructor looks for an accelerometer through the system SensorManager. onResume
 * and onPause register and unregister this listener, and onSensorChanged does the detection, so
 * nothing is reported until onResume has run.
 */
package com.obvatra.EnWallpaper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;

import com.obvatra.AquariumMax.PreferenceSetting;
import com.obvatra.GLWallpaper.DataEngine;
import com.obvatra.LoadResources.Loadcode;

import java.util.List;

public class AcceleroShaking implements SensorEventListener {
	
	private SensorManager               mSensorManager      = null;
	private Sensor                      mAccelerometerSensor= null;
	private boolean hasAccelerometer =false;
	private Loadcode loadcode;
	
	public AcceleroShaking(Loadcode loadcode){
		
		this.loadcode=loadcode;
		
		try{
			/** ОПРЕДЕЛИМ ПРИСУТСТВИЕ АКСЕЛЕРОМЕТРА */
			mSensorManager = (SensorManager)DataEngine.getContext().getSystemService( Context.SENSOR_SERVICE );
			List<Sensor> sensors = mSensorManager.getSensorList( Sensor.TYPE_ALL );
			if ( sensors.size() > 0 ) {
				for ( Sensor sensor : sensors ) {
					switch ( sensor.getType() ) {
						case Sensor.TYPE_ACCELEROMETER:{
							// Only the first accelerometer in the list is kept.
							if ( mAccelerometerSensor == null ) mAccelerometerSensor = sensor;
							this.hasAccelerometer = true;
							break;
						}
						
						default:{
							
							break;
						}
					}
				}
			}
		} catch(Exception ex){
			// Any failure during the scan disables registration and detection for the life of this
			// object.
			this.hasAccelerometer = false;
			Log.d("logo","Error: AcceleroShaking.designer..");
		}
		
		// The one-second cooldown starts counting from construction time.
		lastTime = System.currentTimeMillis();
	}
	 
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	private long lastTime;
	public void onSensorChanged(SensorEvent event) {
		
		if ( this.hasAccelerometer ) {
			final float x = event.values[0];
			final float y = event.values[1];
			final float z = event.values[2];
			// Squared acceleration in units of g, which avoids a square root. The threshold of 5
			// is about 2.24 g: 13 m/s² on every axis gives 507/96.17 ≈ 5.27, which triggers.
			final float accelerationSquared = (x * x + y * y + z * z) / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
			final long actualTime = System.currentTimeMillis(); 
			
			// At most one shake is reported per 1000 ms.
			if (accelerationSquared >= 5 && actualTime - lastTime>=1000) {
                lastTime=actualTime;
                        
                if(PreferenceSetting.VIBRO_SHAKING){
                	Vibrator vibrato = (Vibrator) DataEngine.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrato.vibrate(100);
                }
                        
                //изменим режим события
                loadcode.setShaking();  
			}
		}
		
	}
	
	/** НА ПАУЗЕ СНЯТЬ-ПОВЕСИТЬ СЛУШАТЕЛЬ АКСЕЛЕРОМЕТРА */
	public void onResume() {
		try{
			if ( this.hasAccelerometer ) {
				if ( mSensorManager != null ) {
					// Registered at the game update rate; each onResume needs a matching onPause
					// to stop the callbacks.
					if ( mAccelerometerSensor != null ) this.mSensorManager.registerListener( this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_GAME );
				}
			}
		} catch ( Exception ex ) {
			Log.d("logo","Error: AcceleroShaking.onResume()..");
		}
	}
	
	public void onPause() {
		try {
			if ( this.hasAccelerometer ) {
				if ( mSensorManager != null ) {
					// Removes this listener from every sensor it was registered for.
					if ( mAccelerometerSensor != null ) this.mSensorManager.unregisterListener( this );
				}
			}
		} catch (Exception ex) {
			Log.d("logo","Error: AcceleroShaking.onPause()..");
		}
	}

}
