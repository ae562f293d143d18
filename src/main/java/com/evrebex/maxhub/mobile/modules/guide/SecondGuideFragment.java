/*
 * Supplies the second guide page: its layout and the two step images that the base class
 * alternates. It also reports the page's start and stop to the analytics proxy after the base
 * class's resume and pause work.
 */
package com.evrebex.maxhub.mobile.modules.guide;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;

/**
 * 使用说明第二步
 */
public class SecondGuideFragment extends BaseGuideFragment {
    @Override
    public void onResume() {
        super.onResume();
        // Logged after the base class has shown step one and started the image timer.
        FridayAnalyzeProxy.INSTANCE.onPageStart("SecondGuideFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logged after the base class has cancelled the image timer.
        FridayAnalyzeProxy.INSTANCE.onPageStop("SecondGuideFragment");
    }

    @Override
    public Drawable firstStepImage() {
        // Shown immediately on each resume or restart, since the base class begins at step one.
        return ContextCompat.getDrawable(MaxhubApplication.getContext(), R.mipmap.guide_second_one);
    }

    @Override
    public Drawable secondStepImage() {
        return ContextCompat.getDrawable(MaxhubApplication.getContext(), R.mipmap.guide_second_two);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_second_guide;
    }

}
