/* Stand-in for Millennial Media's MMAd (not served here): an ad that reports to a RequestListener. */
package com.millennialmedia.android;

public interface MMAd {}
