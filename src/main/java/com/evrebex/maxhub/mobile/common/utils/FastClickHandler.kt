/*
 * Blocks quick repeated clicks by using a view's clickable flag as the lock. The first call turns
 * the flag off and returns false. Calls made in the next 500 ms return true. An Rx timer then
 * turns the flag back on, on the main thread.
 */
package com.evrebex.maxhub.mobile.common.utils

import android.view.View
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

object FastClickHandler {

    /**
     * 按钮事件快速点击拦截，拦截返回true，不拦截返回false
     * 使用方法：在按钮的点击事件中调用当前方法，如果返回true直接return，不做快速点击处理
     */
    @JvmStatic
    fun shouldIntercepted(view: View): Boolean {
        // A view that is not clickable for some other reason is also reported as blocked.
        if (!view.isClickable) {
            return true
        }
        view.isClickable = false
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.isClickable = true
                }
        return false
    }

}
