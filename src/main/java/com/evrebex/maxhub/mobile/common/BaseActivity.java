package com.evrebex.maxhub.mobile.common;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.utils.AppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * The base of the app's screens: each is kept in the app's activity stack and reports its pages
 * to both analytics agents.
 */
public class BaseActivity extends FragmentActivity {
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivityToTask(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        FridayAnalyzeProxy.INSTANCE.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        FridayAnalyzeProxy.INSTANCE.onPause(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivityFromTask(this);
        super.onDestroy();
    }
}
