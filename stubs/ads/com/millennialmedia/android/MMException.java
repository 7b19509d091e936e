/* Stand-in for Millennial Media's MMException (not served here). */
package com.millennialmedia.android;

public class MMException extends Exception {}
