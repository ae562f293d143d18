package com.evrebex.maxhub.mobile.common.base;

/**
 * Desc: 对MVP设计的Presenter做的标准化
 */
public interface IBasePresenter<V extends IBaseView> {

    /**
     * 绑定View
     */
    void attachView(V view);

    /**
     * 解绑View
     */
    void detachView(V view);

}
