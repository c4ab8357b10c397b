/*
 * Stand-in for the AdMob SDK's ad type (com.google.ads), which is not served by any registry.
 */
package com.google.ads;

public interface Ad {
}
