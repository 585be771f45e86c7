// Replacement for AndroidEventBus's org.simple.eventbus.ThreadMode: where a subscriber runs.
package org.simple.eventbus;

public enum ThreadMode {
	/** the main thread (default) */
	MAIN,
	/** the posting thread */
	POST,
	/** a new background thread */
	ASYNC
}
