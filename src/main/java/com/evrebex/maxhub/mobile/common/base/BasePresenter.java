package com.evrebex.maxhub.mobile.common.base;

import com.evrebex.maxhub.mobile.common.MaxhubApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Desc: Presenter的基类，提供：
 * （1）线程池
 * （2）持有View层的引用
 * （3）绑定（attach）View层
 * （4）解绑（detach）View层
 */
public abstract class BasePresenter<V extends IBaseView> {

    protected String TAG;
    protected V mView;
    protected ExecutorService executorService;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The counter is static and shared by all presenters, so thread names keep increasing
            // across instances: "AsyncTask #1", "#2", and so on.
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * Each presenter gets its own single-thread pool. Submitted tasks run one at a time, in
     * submission order; the thread ends after a minute idle, so no presenter keeps one for good.
     */
    public BasePresenter() {
        TAG = this.getClass().getSimpleName();
        // 检测Presenter的内存泄漏
        MaxhubApplication.getRefWatcher().watch(this);

        // 初始化线程池
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1024), sThreadFactory,
                new ThreadPoolExecutor.AbortPolicy());
        pool.allowCoreThreadTimeOut(true);
        executorService = pool;
    }

    /**
     * 绑定View
     */
    public void attachView(V view) {
        mView = view;
    }

    /**
     * 解绑View
     */
    public void detachView(V view) {
        // Clears the view whatever argument is passed.
        mView = null;
    }

}
