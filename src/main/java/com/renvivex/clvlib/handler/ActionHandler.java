/*
 * Carries an action, its callback and its arguments over to the looper this handler was built
 * with, and passes them to the overridable onAction hook on that looper's thread. notifyForeground
 * wraps the three values in an ActionMessage and tags the message with mode in arg1. handleMessage
 * unpacks it and calls onAction only when arg1 equals mode.
 */
package com.renvivex.clvlib.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvivex.clvlib.core.Action;
import com.renvivex.clvlib.observer.ActionCallback;

public class ActionHandler extends Handler {

    /**
     * Tag fixed at 1: postForegroundMessage writes it into arg1, and handleMessage ignores any
     * message whose arg1 differs.
     */
    private final int mode;

    public ActionHandler(Looper looper) {
        super(looper);
        mode = 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int task = msg.arg1;
        ActionMessage action = (ActionMessage) msg.obj;
        if (task == mode) {
            onAction(action.action, action.callback, action.args);
        }
    }

    public void notifyForeground(Action action, ActionCallback callback, Object... args) {
        postForegroundMessage(action, mode, callback, args);
    }

    private void postForegroundMessage(Action action, int mode, ActionCallback callback, Object... args) {

        ActionMessage actionMessage = new ActionMessage();
        actionMessage.action = action;
        actionMessage.args = args;
        actionMessage.callback = callback;
        Message message = new Message();
        message.what = 100;
        message.arg1 = mode;
        message.obj = actionMessage;
        // Queues the message on this handler's looper, so onAction runs later on that looper's
        // thread rather than on the caller's thread.
        sendMessage(message);
    }

    @SuppressWarnings("unchecked")
    protected void onAction(Action action, ActionCallback callback, Object... args) {
    }

    class ActionMessage {
        Action action;
        Object[] args;
        ActionCallback callback;
    }
}
