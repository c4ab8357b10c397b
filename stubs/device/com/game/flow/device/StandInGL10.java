/*
 * Stand-in for the device's OpenGL ES 1.0 context under Robolectric, which has no GPU: every call
 * is accepted and answers the type's default (0, false or null); nothing is drawn.
 */
package com.game.flow.device;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class StandInGL10 {
	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> {
			Class<?> type = method.getReturnType();
			if (type == boolean.class)
				return false;
			if (type == int.class)
				return 0;
			if (type == float.class)
				return 0f;
			if (type == long.class)
				return 0L;
			if (method.getName().equals("toString"))
				return "StandInGL10";
			return null;
		});
	}
}
