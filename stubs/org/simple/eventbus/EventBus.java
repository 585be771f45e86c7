// Small working replacement for AndroidEventBus's org.simple.eventbus.EventBus (not served by any
// registry): register finds the @Subscriber methods of the object and its superclasses; post(event,
// tag) calls each registered method whose tag equals the tag and whose parameter type accepts the
// event, queued on the main looper (after the poster's own work).
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
	private static final EventBus DEFAULT = new EventBus();

	private final List<Object> subscribers = new ArrayList<Object>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public synchronized void register(Object subscriber) {
		if (subscriber != null && !subscribers.contains(subscriber))
			subscribers.add(subscriber);
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(Object event, String tag) {
		List<Object> now;
		synchronized (this) {
			now = new ArrayList<Object>(subscribers);
		}
		for (Object s : now)
			for (Class<?> c = s.getClass(); c != null && c != Object.class; c = c.getSuperclass())
				for (Method m : c.getDeclaredMethods()) {
					Subscriber a = m.getAnnotation(Subscriber.class);
					if (a != null && a.tag().equals(tag) && m.getParameterTypes().length == 1
							&& (event == null || m.getParameterTypes()[0].isInstance(event)))
						deliver(s, m, event);
				}
	}

	private void deliver(final Object s, final Method m, final Object event) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				synchronized (EventBus.this) {
					if (!subscribers.contains(s))
						return;
				}
				try {
					m.setAccessible(true);
					m.invoke(s, event);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					Log.e("EventBus", "cannot call " + m, e);
				}
			}
		});
	}
}
