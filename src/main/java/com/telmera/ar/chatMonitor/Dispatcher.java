package com.telmera.ar.chatMonitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Hands a service's events on to the listeners registered on it. A name holds one listener;
 * registering again under the same name replaces it.
 */
public class Dispatcher<T> {
    private final LinkedHashMap<String, T> listeners = new LinkedHashMap<>();

    public synchronized void addListener(T listener, String name) {
        listeners.put(name, listener);
    }

    public synchronized void removeListener(T listener) {
        listeners.values().remove(listener);
    }

    /**
     * A copy, so that a listener may register or unregister while the event is handed on.
     */
    synchronized List<T> getListeners() {
        return new ArrayList<>(listeners.values());
    }
}
