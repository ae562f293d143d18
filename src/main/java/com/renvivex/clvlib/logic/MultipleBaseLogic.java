package com.renvivex.clvlib.logic;

import com.renvivex.clvlib.core.CoreManager;

/**
 * A logic of which CoreManager keeps one instance per multiple key.
 */
public abstract class MultipleBaseLogic extends BaseLogic {
    protected final String multipleKey;

    public MultipleBaseLogic(CoreManager coreManager, String multipleKey) {
        super(coreManager);
        this.multipleKey = multipleKey;
    }

    public String getMultipleKey() {
        return multipleKey;
    }
}
