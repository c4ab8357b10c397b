/*
 * Stand-in for the AdMob SDK's ad request (com.google.ads), which is not served by any registry.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
