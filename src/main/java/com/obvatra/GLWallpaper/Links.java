/*
 * Holds one NativeMatrix in a static field, replaced whenever an instance is created.
 */
package com.obvatra.GLWallpaper;

import com.obvatra.NativeWrapper.NativeMatrix;

public class Links {

	public static NativeMatrix nativ;
	public Links(){
		nativ = new NativeMatrix();
	}
}
