/*
 * Runs one queued action by calling CoreManager.dispatchAction on a pool thread, printing any
 * Throwable instead of letting it escape run.
 */
package com.renvivex.clvlib.core;

/**
 * 具体执行分发Action的Runnable
 */

class ActionRunnable implements Runnable {
    final CoreManager coreManager;
    final Action action;
    final Object[] actionArgs;

    ActionRunnable(CoreManager coreManager, Action action, Object[] args) {
        this.coreManager = coreManager;
        this.action = action;
        actionArgs = args;
    }

    @Override
    public void run() {
        try {
            coreManager.dispatchAction(action, actionArgs);
        } catch (Throwable all) {
            all.printStackTrace();
        }
    }
}
