package com.evrebex.maxhub.screensharesdk.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Listeners kept under a key, such as the screen that owns each one.
 */
public class MapListenerHandler<K, V> {
    private final Map<K, V> mListeners = new ConcurrentHashMap<>();

    public void addListener(K key, V listener) {
        if (key != null && listener != null) {
            mListeners.put(key, listener);
        }
    }

    public void removeListener(K key) {
        if (key != null) {
            mListeners.remove(key);
        }
    }

    public Map<K, V> getListenerMap() {
        return mListeners;
    }
}
