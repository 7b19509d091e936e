/* Stand-in for Millennial Media's SDK entry (not served here): there is nothing to initialise. */
package com.millennialmedia.android;

import android.content.Context;

public class MMSDK {
    public static void initialize(Context context) {}
}
