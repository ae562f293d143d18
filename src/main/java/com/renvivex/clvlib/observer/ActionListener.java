package com.renvivex.clvlib.observer;

import com.renvivex.clvlib.core.Action;

/**
 * Handles the actions it is registered for, on the core thread.
 */
public interface ActionListener {
    void onHandleAction(Action action, Object... args);
}
