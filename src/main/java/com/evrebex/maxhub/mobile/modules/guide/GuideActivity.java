/*
 * Shows a full-screen two-page guide in a ViewPager whose pages are the two guide fragments, with
 * a circle indicator bound to the pager. The navigation bar is hidden on every resume. Tapping the
 * close button or the surrounding popup layout finishes the activity with no exit animation. When
 * a page is selected, that fragment's image cycle restarts at step one.
 */
package com.evrebex.maxhub.mobile.modules.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.BaseActivity;
import com.evrebex.maxhub.mobile.modules.guide.adapters.GuidePagerAdapter;
import com.evrebex.maxhub.mobile.modules.guide.views.XCircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用说明
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;//引导页面ViewPager
	private View mGuideLayout; //引导页布局
	private GuidePagerAdapter mGuidePagerAdapter;
	private XCircleIndicator mGuideIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setNavigationVisible(false);
	}

	/**
	 * True restores a stable layout with the navigation bar showing. False hides the navigation
	 * bar, and the sticky immersive flag lets a swipe bring it back briefly before it hides again.
	 */
	private void setNavigationVisible(Boolean visible){
		if (visible) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.guide_popup_window_layout:
			case R.id.close_imagabutton:
				finish();
				// Zero for both animations makes the close instant instead of playing the default
				// exit transition.
				overridePendingTransition(0, 0);
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化布局及控件
	 */
	private void initView() {
		ImageButton mCloseImageButton = (ImageButton) findViewById(R.id.close_imagabutton);
		mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		mGuideLayout = findViewById(R.id.guide_popup_window_layout);
		mGuideIndicator = (XCircleIndicator) findViewById(R.id.guide_indicator);
		mCloseImageButton.setOnClickListener(this);
		mGuideLayout.setOnClickListener(this);
		mViewPager.addOnPageChangeListener(this);
		initViewPager();
		mGuideIndicator.setUpWithViewPager(mViewPager);
	}

	private void initViewPager() {
		// List order is page order: index 0 is the first guide and index 1 is the second.
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(new FirstGuideFragment());
		fragments.add(new SecondGuideFragment());
		mGuidePagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mGuidePagerAdapter);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Casts whatever the adapter returns for this position and restarts its cycle, so a newly
		// selected page starts from step one rather than mid-cycle.
		BaseGuideFragment guideFragment = (BaseGuideFragment) mGuidePagerAdapter.getItem(position);
		guideFragment.resetTimer();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
