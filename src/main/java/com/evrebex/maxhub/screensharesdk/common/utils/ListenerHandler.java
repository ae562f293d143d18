package com.evrebex.maxhub.screensharesdk.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of listeners that may add or remove themselves while they are being called.
 */
public class ListenerHandler<T> {
    private final List<T> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        mListeners.remove(listener);
    }

    public void removeAllListeners() {
        mListeners.clear();
    }

    /**
     * @return a copy, safe to iterate while listeners change
     */
    public List<T> getListeners() {
        return new ArrayList<>(mListeners);
    }
}
