/*
 * Gives a ViewPager a fixed list of guide fragments by position; the page count is the list's
 * size.
 */
package com.evrebex.maxhub.mobile.modules.guide.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The guide's pages.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public GuidePagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, and the
        // others stay started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
