/*
 * Ties an activity to its presenter over the activity's life. onCreate asks the subclass for the
 * presenter, setContentView attaches the activity to it, and onPause detaches it once the activity
 * is finishing.
 */
package com.evrebex.maxhub.mobile.common.base;

import android.os.Bundle;

import com.evrebex.maxhub.mobile.common.BaseActivity;

/**
 * Desc: 对MVP设计的Activity做的标准化
 */
public abstract class BaseMvpActivity<T extends IBasePresenter> extends BaseActivity implements IBaseView{

    protected T mPresenter;

    /**
     * 获取对应的Presenter
     * 返回的Presenter不能为空，setContentView()中会用它绑定View
     */
    public abstract T injectPresenter();


//    -------------------- 生命周期管理 --------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = injectPresenter();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // 绑定View
        mPresenter.attachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause that does not end the activity, such as another screen covering it, keeps the
        // view attached.
        if(isFinishing()) {
            // 解绑View
            mPresenter.detachView(this);
        }
    }
}
