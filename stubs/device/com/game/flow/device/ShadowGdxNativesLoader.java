/*
 * Stand-in for libGDX's native library loader under Robolectric: libGDX 0.9.9 ships no natives
 * for this host (none at all for Arm), and the natives the game reaches have Java bodies in the
 * other shadows here, so there is nothing to load.
 */
package com.game.flow.device;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GdxNativesLoader.class, isInAndroidSdk = false)
public class ShadowGdxNativesLoader {
	@Implementation
	public static void load() {
	}
}
