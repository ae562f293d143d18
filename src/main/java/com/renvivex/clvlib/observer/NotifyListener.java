package com.renvivex.clvlib.observer;

import com.renvivex.clvlib.core.Action;

/**
 * Receives what the logics notify (CoreManager.registerNotifyListener).
 */
public interface NotifyListener {
    void onNotify(Action action, Object... args);
}
