/*
 * Stand-in for the Scoreloop SDK's callback type, which is not served by any registry.
 */
package com.scoreloop.client.android.core.model;

public interface Continuation<T> {
	void withValue(T value, Exception error);
}
