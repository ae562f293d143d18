package com.renvivex.clvlib.logic;

import com.renvivex.clvlib.core.Action;
import com.renvivex.clvlib.core.CoreManager;
import com.renvivex.clvlib.observer.ActionListener;
import com.renvivex.clvlib.observer.NotifyListener;

import java.util.Set;

/**
 * A piece of logic that CoreManager builds (putLogic), starts (init) and stops (destroy). It
 * registers the actions it handles with CoreManager.registerAction and replies through
 * notifyAction.
 */
public abstract class BaseLogic implements ActionListener {
    protected final CoreManager coreManager;

    public BaseLogic(CoreManager coreManager) {
        this.coreManager = coreManager;
    }

    public void init() {
    }

    public void destroy() {
    }

    /**
     * Hands the action and its result to every registered NotifyListener.
     */
    protected void notifyAction(Action action, Object... args) {
        Set<NotifyListener> listeners = coreManager.getNotifyListeners();
        synchronized (listeners) {
            for (NotifyListener listener : listeners) {
                listener.onNotify(action, args);
            }
        }
    }
}
