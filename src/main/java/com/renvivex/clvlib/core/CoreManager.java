/*
 * Central singleton that owns logic objects, action listeners, notify listeners and two thread
 * pools. putLogic builds a logic by reflection and stores it under its class simple name, prefixed
 * with a multiple key when one is given. start and stop call init or destroy on every stored
 * logic. onSendAction queues an action on the core pool, whose single thread calls the listeners
 * registered for the action's key in order; onExecuteDeepTask runs other work on the helper pool.
 */
package com.renvivex.clvlib.core;

import android.text.TextUtils;
import android.util.Log;

import com.renvivex.clvlib.logic.BaseLogic;
import com.renvivex.clvlib.logic.MultipleBaseLogic;
import com.renvivex.clvlib.multimap.MultiValueMap;
import com.renvivex.clvlib.multimap.NamedThreadFactory;
import com.renvivex.clvlib.observer.ActionListener;
import com.renvivex.clvlib.observer.NotifyListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 业务数据中心的核心管理者
 *
 */
public class CoreManager {
    private static final String TAG = CoreManager.class.getSimpleName();
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int DEFAULT_POOL_SIZE = 1;

    private ThreadPoolExecutor corePoolExecutor;
    private ThreadPoolExecutor helperPoolExecutor;
    private Set<NotifyListener> notifyListeners;
    private MultiValueMap<String, ActionListener> actionMap;

    private final ConcurrentMap<String, BaseLogic> logics = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        private static final CoreManager instance = new CoreManager();
    }

    private CoreManager() {
        initExecutors();
    }

    public static CoreManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * With core size 0 and an unbounded queue, ThreadPoolExecutor starts at most one thread for
     * the core pool, so actions are handled one at a time in the order sent. That thread ends
     * after one idle second, and a new one starts with the next action. In the helper pool, tasks
     * wait in the queue once CORE_POOL_SIZE threads are busy, so the pool does not grow toward
     * MAX_POOL_SIZE.
     */
    private void initExecutors() {
        // 核心线程池，队列缓存无上限
        corePoolExecutor = createExecutor(0, DEFAULT_POOL_SIZE, "CorePoolExecutor");
        // 辅助线程池，队列缓存无上限
        helperPoolExecutor = createExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, "HelperPoolExecutor");
        notifyListeners = Collections.synchronizedSet(new HashSet<NotifyListener>());
        actionMap = new MultiValueMap<>();
    }

    private ThreadPoolExecutor createExecutor(int corePoolSize, int maximumPoolSize, String prefix) {
        return new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                1, TimeUnit.SECONDS/*非核心线程存活一秒*/,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory(prefix),
                new CoreRejectedExecutionHandler(this));
    }

    public void start() {
        startLogics();
    }

    public void stop() {
        stopLogics();
    }

    private String buildKey(String simpleName, String multipleKey) {
        if (multipleKey != null) {
            // Example: simple name "ChatLogic" with key "room1" gives "room1:ChatLogic".
            // dispatchAction builds action keys the same way, so a listener registered with a
            // multiple key only hears actions that carry that key. Two classes that share a simple
            // name also share a key.
            return multipleKey + ":" + simpleName;
        }
        return simpleName;
    }

    @SuppressWarnings("unchecked")
    private <T> T findLogic(Class<? extends BaseLogic> clazz, String multipleKey) {
        // Returns null when nothing is stored; the cast is unchecked, so a wrong target type fails
        // only at the caller's assignment.
        BaseLogic impl = logics.get(buildKey(clazz.getSimpleName(), multipleKey));

        if (impl != null) {
            return (T) impl;
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getLogic(Class<? extends BaseLogic> clazz) {
        synchronized (logics) {
            return findLogic(clazz, null);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getLogic(Class<? extends MultipleBaseLogic> clazz, String key) {
        synchronized (logics) {
            return findLogic(clazz, key);
        }
    }

    // 不可调用，设置为私有
    private void addLogic(Class<? extends BaseLogic> clazz, String multipleKey) {
        // 如果已经包含了该类
        String buildKey = buildKey(clazz.getSimpleName(), multipleKey);
        // A key that is already present ends the call before any constructor runs, so a second
        // putLogic keeps the first instance.
        Set<String> set = logics.keySet();
        for (String key : set) {
            if (key.equals(buildKey)) {
                return;
            }
        }

        BaseLogic impl = null;
        try {
            if (multipleKey == null) {
                // getConstructor needs a public constructor whose parameter type is exactly
                // CoreManager, or CoreManager and String for keyed logics. If that constructor is
                // missing or throws, the error is printed and nothing is stored.
                impl = clazz.getConstructor(getClass()).newInstance(this);
            } else {
                impl = (MultipleBaseLogic) clazz.getConstructor(getClass(), multipleKey.getClass())
                        .newInstance(this, multipleKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (impl != null) {
            logics.putIfAbsent(buildKey, impl);
        }
    }

    public void putLogic(Class<? extends BaseLogic> clazz) {
        addLogic(clazz, null);
    }

    public void putLogic(Class<? extends MultipleBaseLogic> clazz, String multipleKey) {
        addLogic(clazz, multipleKey);
    }

    // 不可调用，设置为私有
    private void deleteLogic(Class<? extends BaseLogic> clazz, String multipleKey) {
        BaseLogic remove = logics.remove(buildKey(clazz.getSimpleName(), multipleKey));

        if (remove != null) {
            remove.destroy();
            // Also drops the removed logic from every action listener list, so no later action
            // reaches a destroyed object.
            actionMap.removeValueFromAllKeys(remove);
        }
    }

    public void removeLogic(Class<? extends BaseLogic> clazz) {
        deleteLogic(clazz, null);
    }

    public void removeLogic(Class<? extends MultipleBaseLogic> clazz, String multipleKey) {
        deleteLogic(clazz, multipleKey);
    }

    private void startLogics() {

        Set<Map.Entry<String, BaseLogic>> set = logics.entrySet();
        for (Map.Entry<String, BaseLogic> entry : set) {
            entry.getValue().init();
        }
    }

    private void stopLogics() {
        Set<Map.Entry<String, BaseLogic>> set = logics.entrySet();
        for (Map.Entry<String, BaseLogic> entry: set) {
            // Logics stay in the map after destroy, so a later start calls init on the same
            // instances again.
            entry.getValue().destroy();
        }
    }

    public Set<NotifyListener> getNotifyListeners() {
        // The returned set is the synchronized wrapper itself; iterating it needs a synchronized
        // block on the set.
        return notifyListeners;
    }

    public void registerNotifyListener(NotifyListener listener) {
        notifyListeners.add(listener);
    }

    public void unregisterNotifyListener(NotifyListener listener) {
        notifyListeners.remove(listener);
    }

    void dispatchAction(Action action, Object... args) {
        if (action != null) {
            String key = buildKey(action.getAction(), action.getMultipleKey());
            // Listeners run inside this lock on the core pool thread, so a slow listener holds up
            // every later action.
            synchronized (actionMap) {
                if (!TextUtils.isEmpty(key) && actionMap.containsKey(key)) {
                    List<ActionListener> actions = actionMap.getValues(key);
                    if (actions != null) {
                        for (int i = 0; i < actions.size(); i++) {
                            actions.get(i).onHandleAction(action, args);
                        }
                    }
                } else {
                    // An unregistered or empty key is only logged, and the action is dropped.
                    Log.e(TAG, "onDistributeLogic not find this logic from key:" + key);
                }
            }
        }
    }

    public void registerAction(ActionListener listener, List<String> actions) {
        registerAction(listener, null, actions);
    }

    public void registerAction(ActionListener listener, String multipleKey, List<String> actions) {
        if (listener != null && actions != null) {
            for (String action : actions) {
                if (action != null) {
                    // putValue skips a listener already in the list for that key, so registering
                    // it again does not cause repeated calls.
                    actionMap.putValue(buildKey(action, multipleKey), listener);
                }
            }
        }
    }

    public void onSendAction(Action action, Object... parms) {
        corePoolExecutor.execute(new ActionRunnable(this, action, parms));
    }

    public void onExecuteDeepTask(Runnable task) {
        if (task != null) {
            helperPoolExecutor.execute(task);
        }
    }
}
