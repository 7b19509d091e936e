/* Stand-in for Millennial Media's MMRequest (not served here): a request that contacts nothing. */
package com.millennialmedia.android;

public class MMRequest {}
