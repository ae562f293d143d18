/*
 * Builds a row of text tabs, one per title, and keeps it in step with a ViewPager.
 * setTabItemTitles rebuilds the tabs, and setViewPager stores the pager, listens for page changes
 * and highlights the matching tab. Each tab's click turns the stored pager to that tab's page. The
 * weight sum comes from the visible count, so with a count of 2 and four titles each weight-1 tab
 * is half the row wide. Titles should be set before setViewPager, since highlight only colours
 * tabs that already exist.
 */
package com.evrebex.maxhub.mobile.modules.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evrebex.maxhub.mobile.R;

import java.util.List;

/**
 * The titles of a pager's pages side by side; the current one stands out, and a tap on a title
 * turns to its page.
 */
public class ViewPagerIndicator extends LinearLayout {
    /**
     * Two tabs share the row until setVisibleTabCount is called.
     */
    private int mVisibleTabCount = 2;
    /**
     * Null until setViewPager, so a tab click before then does nothing.
     */
    private ViewPager mViewPager;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setVisibleTabCount(int count) {
        mVisibleTabCount = count;
        // Each tab has weight 1, so a weight sum of count gives each tab 1/count of the row's
        // width.
        setWeightSum(count);
    }

    public void setTabItemTitles(List<String> titles) {
        // The old tabs are dropped, so a second call replaces the row instead of appending to it.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // The lambda needs a final copy of the loop index.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // This padding is in raw pixels, not dp.
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setWeightSum(mVisibleTabCount);
    }

    /**
     * Follows the pager, and turns it to the given page.
     */
    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                highlight(page);
            }
        });
        // With false the pager jumps without a smooth scroll.
        viewPager.setCurrentItem(position, false);
        // highlight is called directly, so the tabs are right even when no page change is
        // reported, as when position is already the current page.
        highlight(position);
    }

    private void highlight(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being a TextView, as setTabItemTitles adds them.
            TextView tab = (TextView) getChildAt(i);
            // Every tab is reset on each call, so only the page's tab stands out; a page past the
            // last tab leaves none highlighted.
            tab.setSelected(i == page);
            tab.setTextColor(ContextCompat.getColor(getContext(),
                    i == page ? R.color.tab_selected : R.color.tab_normal));
        }
    }
}
