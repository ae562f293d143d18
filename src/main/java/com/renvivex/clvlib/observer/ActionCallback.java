package com.renvivex.clvlib.observer;

import com.renvivex.clvlib.core.Action;

/**
 * Receives a reply on the looper of the NotifyActionHandler it was given to.
 */
public interface ActionCallback {
    void callback(Action action, Object... args);
}
