/*
 * Routes action notifications to callbacks on the handler's looper thread, using two maps keyed by
 * Action.formatKey(). sendAction queues a one-shot callback in sendCallbacks, stamps the action
 * with that callback's hash code and hands the action to CoreManager. registerAction adds standing
 * callbacks to registeredCallbacks. onNotify first looks for a pending one-shot callback whose
 * hash matches the action, removing it, and only when none matches does it fall back to all
 * registered callbacks for the key. Every dispatch goes through notifyForeground, so onAction
 * invokes the callback on the looper thread.
 */
package com.renvivex.clvlib.handler;

import android.os.Looper;
import android.util.Log;

import com.renvivex.clvlib.core.Action;
import com.renvivex.clvlib.core.CoreManager;
import com.renvivex.clvlib.observer.ActionCallback;
import com.renvivex.clvlib.observer.NotifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotifyActionHandler extends ActionHandler implements NotifyListener {
    protected String tag = getClass().getSimpleName();
    /**
     * Pending one-shot callbacks per key, in send order; as a list it can hold the same callback
     * more than once, and each match removes only the first one.
     */
    private Map<String, List<ActionCallback>> sendCallbacks = new HashMap<>();
    /**
     * Standing callbacks per key; the set keeps a single entry when the same callback is
     * registered twice for one key.
     */
    private Map<String, Set<ActionCallback>> registeredCallbacks = new HashMap<>();

    public NotifyActionHandler(Looper looper) {
        super(looper);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onAction(Action action, ActionCallback callback, Object... args) {
        super.onAction(action, callback, args);
        // A null callback is skipped, so the message is simply dropped.
        if (callback != null) {
            callback.callback(action, args);
        }
    }

    private void dispatchForeground(Action action, ActionCallback callback, Object... args) {
        notifyForeground(action, callback, args);
    }

    /**
     * 若存在成功发送callback的action记录 则派发给这个action的回调,并从发送队列中移除
     */
    private boolean dispatchSentAction(Action action, Object... args) {

        final String key = action.formatKey();
        List<ActionCallback> cbs = sendCallbacks.get(key);
        if (cbs == null || cbs.isEmpty()) {
            return false;
        }
        // Reads the hash stamped by sendAction and calls resetHash on the action before searching
        // for the matching callback.
        int hash = action.getHash();
        action.resetHash();
        int index = -1;
        // Takes the first callback whose hashCode equals the stamp; with queued hashes 7 and 9 and
        // a stamp of 9, index becomes 1.
        for (int i = 0; i < cbs.size(); i++) {
            if (hash == cbs.get(i).hashCode()) {
                index = i;
                break;
            }
        }
        boolean dispatched = false;
        if (index >= 0) {
            // remove() hands back the matched callback, so it fires for this one notification and
            // leaves the queue.
            dispatchForeground(action, cbs.remove(index), args);//直接传递到前台消息队列
            dispatched = true;
        } else {
            // With no match, false is returned and onNotify falls through to the registered
            // callbacks.
            Log.e(tag, "onNotifySendComplete abandon action:" + action.formatKey());
        }

        // An emptied list is dropped, so the next lookup for this key gets null and returns early.
        if (cbs.isEmpty()) {
            sendCallbacks.remove(key);
        }
        return dispatched;

    }

    /**
     * 查看是否有注册收到action的消息回调
     */
    private boolean dispatchRegisteredAction(Action action, Object... args) {

        final String key = action.formatKey();
        Set<ActionCallback> registeredCbs = registeredCallbacks.get(key);
        if (registeredCbs == null || registeredCbs.isEmpty()) {
            return false;
        }

        // Each registered callback gets its own queued message; a HashSet gives no fixed order
        // between them.
        for (ActionCallback cb : registeredCbs) {
            dispatchForeground(action, cb, args);
        }
        return true;

    }

    /**
     * 记录action的回调，并以回调的hash标记action后发送；收到这个action的通知时再派发给该回调
     */
    public void sendAction(Action action, ActionCallback callback, Object... args) {
        String key = action.formatKey();
        if (!sendCallbacks.containsKey(key)) {
            sendCallbacks.put(key, Collections.synchronizedList(new ArrayList<ActionCallback>()));
        }
        sendCallbacks.get(key).add(callback);
        // This stamp is how dispatchSentAction finds the callback again; callback must be non-null
        // because hashCode() is called on it here.
        action.setHash(callback.hashCode());
        sendAction(action, args);
    }

    public void sendAction(Action action, Object... args) {
        // No callback is recorded, so any notification for this action can only reach registered
        // callbacks.
        CoreManager.getInstance().onSendAction(action, args);
    }

    private void addRegisteredCallback(ActionCallback callback, String key) {
        if (!registeredCallbacks.containsKey(key)) {
            registeredCallbacks.put(key, Collections.synchronizedSet(new HashSet<ActionCallback>()));
        }
        registeredCallbacks.get(key).add(callback);
    }

    public void registerAction(ActionCallback callback, String... key) {
        // A null or empty key array, or a null callback, registers nothing.
        if (key == null || key.length == 0 || callback == null) {
            return;
        }
        for (String str : key) {
            addRegisteredCallback(callback, str);
        }
    }

    public void registerAction(ActionCallback callback, Action... action) {
        if (action == null || action.length == 0 || callback == null) {
            return;
        }
        for (Action item : action) {
            addRegisteredCallback(callback, item.formatKey());
        }
    }

    public void unregisterAction(String... key) {
        if (key == null || key.length == 0) {
            return;
        }
        for (String item : key) {
            // Drops every callback registered under the key, not just one of them.
            registeredCallbacks.remove(item);
        }
    }

    public void unregisterAction(Action... action) {
        if (action == null || action.length == 0) {
            return;
        }
        for (Action item : action) {
            registeredCallbacks.remove(item.formatKey());
        }
    }

    @Override
    public void onNotify(Action action, Object... args) {
        // A matched one-shot callback takes the notification, and registered callbacks are not
        // called for it.
        if (dispatchSentAction(action, args)) {
            return;
        }
        dispatchRegisteredAction(action, args);
    }

    public void clear() {
        // The null token removes every pending message, so queued callbacks do not run, and then
        // both maps are emptied.
        removeCallbacksAndMessages(null);
        sendCallbacks.clear();
        registeredCallbacks.clear();
    }
}
