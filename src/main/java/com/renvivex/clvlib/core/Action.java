package com.renvivex.clvlib.core;

/**
 * A named action, optionally aimed at the logics of one multiple key. NotifyActionHandler stamps
 * it with the hash of the callback that waits for its reply.
 */
public class Action {
    private final String action;
    private final String multipleKey;
    private int hash;

    public Action(String action) {
        this(action, null);
    }

    public Action(String action, String multipleKey) {
        this.action = action;
        this.multipleKey = multipleKey;
    }

    public String getAction() {
        return action;
    }

    public String getMultipleKey() {
        return multipleKey;
    }

    /**
     * The same key as CoreManager builds: "multipleKey:action", or the action alone.
     */
    public String formatKey() {
        return multipleKey != null ? multipleKey + ":" + action : action;
    }

    public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public void resetHash() {
        hash = 0;
    }
}
