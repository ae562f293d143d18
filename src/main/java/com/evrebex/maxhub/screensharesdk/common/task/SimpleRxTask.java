/*
 * Runs one background job through an RxJava chain. start resets the flags and subscribes; the
 * Callable runs doInBackground on an io thread. The result or the error is then posted to the main
 * thread, where mRunning is cleared before onSuccess or onError runs. cancel sets mCancelled,
 * disposes the subscription and posts onCancelled to the main thread. Progress posts check
 * mCancelled when they run, so progress queued before a cancel is dropped.
 */
package com.evrebex.maxhub.screensharesdk.common.task;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A background task on RxJava: doInBackground runs on an io thread; its progress, result, error
 * and cancellation are delivered on the main thread.
 *
 * @param <Progress> what publishProgress reports
 * @param <Result>   what doInBackground returns
 */
public abstract class SimpleRxTask<Progress, Result> {
    private volatile Disposable mDisposable;
    private volatile boolean mCancelled;
    private volatile boolean mRunning;

    protected abstract Result doInBackground() throws Exception;

    protected void onSuccess(Result result) {
    }

    protected void onError(Throwable throwable) {
    }

    protected void onCancelled() {
    }

    protected void onProgress(Progress progress) {
    }

    /**
     * Callable from doInBackground's thread. The Runnable runs later on the main thread, so the
     * check sees a cancel that happens in between.
     */
    protected void publishProgress(final Progress progress) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) {
                    onProgress(progress);
                }
            }
        });
    }

    /**
     * mDisposable is assigned only after subscribe returns, so a cancel that races the start may
     * find it still null.
     */
    public void start() {
        mCancelled = false;
        mRunning = true;
        mDisposable = Observable.fromCallable(this::call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> {
                    mRunning = false;
                    onSuccess(wrapper.result);
                }, throwable -> {
                    mRunning = false;
                    onError(throwable);
                });
    }

    private ResultWrapper<Result> call() throws Exception {
        return new ResultWrapper<>(doInBackground());
    }

    /**
     * onCancelled is posted even when the task never started or has already finished.
     */
    public void cancel() {
        mCancelled = true;
        mRunning = false;
        Disposable disposable = mDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        AndroidSchedulers.mainThread().scheduleDirect(this::onCancelled);
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Lets doInBackground return null, which RxJava does not carry.
     */
    private static class ResultWrapper<R> {
        /**
         * RxJava does not allow a null item, so a null result is delivered inside this wrapper
         * instead.
         */
        final R result;

        ResultWrapper(R result) {
            this.result = result;
        }
    }
}
