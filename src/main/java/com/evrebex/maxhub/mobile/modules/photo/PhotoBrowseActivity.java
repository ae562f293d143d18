/*
 * Shows photos in a swipeable pager and lets the user start or stop casting the current photo
 * through PhotoBrowsePresenter, answering the presenter's PhotoBrowseConstract view callbacks.
 * onStart chooses what to load from the intent. The presenter then calls loadPhotoInfosSuccess,
 * which builds the adapter and can start casting at once. While casting, page changes are
 * debounced for 500 ms before the new photo is requested. Zoom gestures are cached and forwarded,
 * then re-sent after each successful show. UI changes from presenter callbacks go through
 * runOnUiThread or post.
 */
package com.evrebex.maxhub.mobile.modules.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.base.BaseMvpActivity;
import com.evrebex.maxhub.mobile.common.utils.FastClickHandler;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.mobile.modules.photo.adapters.PhotoBrowseAdapter;
import com.evrebex.maxhub.mobile.modules.photo.constants.PhotoConstant;
import com.evrebex.maxhub.mobile.modules.photo.model.PhotoInfo;
import com.evrebex.maxhub.mobile.modules.photo.views.FixedViewPager;
import com.evrebex.maxhub.mobile.modules.photo.views.ZoomImageView;
import com.evrebex.maxhub.screensharesdk.common.config.Config;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PhotoBrowseActivity extends BaseMvpActivity<PhotoBrowsePresenter>
		implements PhotoBrowseConstract.IView, ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * The what-code of the delayed message that moves casting to a newly selected page.
	 */
	private static final int START_MIRROR = 1;

	/**
	 * 标识是否为文档扫描
	 */
	private volatile boolean mIsPaperScan = false;

	private Button mBackButton;
	private Button mPhotoBrowseControlButton;
	private FixedViewPager mViewPager;
	/**
	 * Null until the first load succeeds. onStart uses it to skip reloading, and startMirror uses
	 * it to ignore requests made before any photos exist.
	 */
	private PhotoBrowseAdapter mPhotoBrowseAdapter;

	// zoom image view last scale
	private double mLastCenterX = -1;
	/**
	 * A value of -1 means no scale has been recorded yet; onPhotoBrowseSuccess replays the cached
	 * values only when all three differ from -1.
	 */
	private double mLastCenterY = -1;
	private double mLastScale = -1;

	/**
	 * Handler that carries out the debounced page switch by calling startMirror with the page
	 * index stored in msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == START_MIRROR) {
				int postion = (int) msg.obj;
				startMirror(postion);
			}
		}
	};

	private ZoomImageView.ZoomImageViewListener mZoomImageViewListener =
			new ZoomImageView.ZoomImageViewListener() {
				@Override
				public void onScale(double centerX, double centerY, double scale) {
					// 缓存当前图片缩放数据
					mLastCenterX = centerX;
					mLastCenterY = centerY;
					mLastScale = scale;
					// Each scale update is both cached for a later replay and forwarded at once to
					// the presenter.
					mPresenter.requestPhotoScaleChange(centerX, centerY, scale);
				}

				@Override
				public void onScaleEnd() {
					// The analytics event name depends on whether the photos come from a document
					// scan.
					if (mIsPaperScan) {
						MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_DOCUMENT_SCALE");
						FridayAnalyzeProxy.INSTANCE.onEvent("APP_DOCUMENT_SCALE");
					} else {
						MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_PHOTO_SCALE");
						FridayAnalyzeProxy.INSTANCE.onEvent("APP_PHOTO_SCALE");

					}

				}
			};

	@Override
	public PhotoBrowsePresenter injectPresenter() {
		return new PhotoBrowsePresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_browse);
		CLog.i("[MAIN]", "开始图片传屏");

		mBackButton = (Button) findViewById(R.id.photo_browse_back_button);
		mPhotoBrowseControlButton = (Button) findViewById(R.id.finish_photo_browse_button);
		mViewPager = (FixedViewPager) findViewById(R.id.photo_browse_viewpager);

		mBackButton.setOnClickListener(this);
		mPhotoBrowseControlButton.setOnClickListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 通过系统状态栏显示图片传屏状态
		NotificationHelper.getInstance().showNormalNotification(PhotoBrowseActivity.class);

		// onStart runs each time the activity returns to the foreground. The notification is shown
		// every time, but the photos load only once.
		if (null != mPhotoBrowseAdapter) {
			return;
		}
		// Single select loads all photos, multi select the chosen ids and camera browse a camera
		// file. Any other value, including the default 0, loads nothing.
		int mode = getIntent().getIntExtra(PhotoConstant.INTENT_PHOTO_BROWSE_MODE, 0);
		switch (mode) {
			case PhotoConstant.MODE_SINGLE_SELECT:
				mIsPaperScan = false;
				// 普通图片传屏，加载所有图片
				mPresenter.loadAllPhotoInfos();
				break;

			case PhotoConstant.MODE_MULTI_SELECT:
				// 多选图片传屏，需要在图片选择界面选择多个图片
				mIsPaperScan = false;
				// The extra is null when the intent lacks it, and it is passed to the presenter as
				// it is.
				int[] photoIds = getIntent().getIntArrayExtra(PhotoConstant.INTENT_PHOTO_BROWSE_LIST);
				mPresenter.loadPartPhotoInfos(photoIds);
				break;

			case PhotoConstant.MODE_CAMERA_BROWSE:
				// 拍照完成图片传屏
				mIsPaperScan = true;
				// Only this mode counts as a document scan, which switches the analytics events to
				// their document names.
				String filePath = getIntent().getStringExtra(PhotoConstant.INTENT_CAMERA_BROWSE_PATH);
				mPresenter.saveCameraPhoto(filePath);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CLog.i("[MAIN]", "结束图片传屏");
		// Drops any pending page switch, so startMirror cannot run after the activity is
		// destroyed.
		mHandler.removeMessages(START_MIRROR);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back tells the presenter to exit casting, then still passes the key on to the
				// default handling.
				mPresenter.exitPhotoBrowse();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.photo_browse_back_button) {
			// back photo selected
			stopMirror(false);
			// stopMirror(false) has already told the presenter to exit, so leaving now does not
			// leave casting running.
			finish();
		} else if (id == R.id.finish_photo_browse_button) {
			// prevent duplicate exit
			if (FastClickHandler.shouldIntercepted(v)) {
				return;
			}
			// The same button toggles casting, and the presenter's state decides which way it
			// goes.
			if (mPresenter.isMirroring()) {
				// if is mirror,close mirror
				if (mIsPaperScan) {
					MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_DOCUMENT_STOP");
					FridayAnalyzeProxy.INSTANCE.onEvent("APP_DOCUMENT_STOP");
				} else {
					MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_PHOTO_STOP");
					FridayAnalyzeProxy.INSTANCE.onEvent("APP_PHOTO_STOP");
					
				}
				stopMirror(false);
			} else {
				// start mirror
				if (mIsPaperScan) {
					MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_DOCUMENT_START");
					FridayAnalyzeProxy.INSTANCE.onEvent("APP_DOCUMENT_START");
				} else {
					MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_PHOTO_START");
					FridayAnalyzeProxy.INSTANCE.onEvent("APP_PHOTO_START");
				}
				// Casting starts from the page currently shown in the pager.
				startMirror(mViewPager.getCurrentItem());
			}
		}
	}

	@Override
	public void loadPhotoInfosSuccess(final List<PhotoInfo> photoInfos, final boolean isMirror) {
		// Adapter setup touches views, so it is posted to the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPhotoBrowseAdapter = new PhotoBrowseAdapter(PhotoBrowseActivity.this, photoInfos, mZoomImageViewListener);
				mViewPager.setAdapter(mPhotoBrowseAdapter);
				// The start page comes from the intent and is 0 when absent; isMirror lets a load
				// resume casting at once on that page.
				final int startPosition = getIntent().getIntExtra(PhotoConstant.INTENT_PHOTO_BROWSE_POSITION, 0);
				mViewPager.setCurrentItem(startPosition);
				if (isMirror) {
					startMirror(startPosition);
				}
			}
		});
	}

	/**
	 * 开始图片镜像
	 *
	 * @param position
	 */
	private void startMirror(int position) {
		// Ignores calls made before the photos are loaded, such as a button press before the load
		// callback.
		if (mPhotoBrowseAdapter == null) {
			return;
		}

		// start mirror
		Log.d(TAG, "startMirror " + position);
		// Each caller (a click, the handler, or a UI runnable) runs on the main thread, so the
		// button is updated directly here.
		mPresenter.requestPhotoShow(mPhotoBrowseAdapter.getItem(position));
		mPhotoBrowseControlButton.setText(getResources().getString(R.string.text_end_cast));
		mPhotoBrowseControlButton.setBackground(getDrawable(R.drawable.selector_btn_bg_orange));
	}

	/**
	 * 停止图片镜像
	 *
	 * @param restore  为true时只恢复按钮状态，不通知退出图片传屏
	 */
	private void stopMirror(boolean restore) {
		// exitFromServer passes true because the other side has already ended casting, so only the
		// button needs resetting.
		if(!restore) {
			mPresenter.exitPhotoBrowse();
		}

		// Posted to the main thread because exitFromServer may call this from a presenter
		// callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPhotoBrowseControlButton.setText(getResources().getString(R.string.text_cast));
				mPhotoBrowseControlButton.setBackground(getDrawable(R.drawable.selector_btn_bg_blue));
			}
		});
	}

	@Override
	public void exitFromServer() {
		CLog.d("exitFromServer");

		stopMirror(true);
	}

	@Override
	public void changePhotoScale(final double centerX, final double centerY, final double scale) {
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				CLog.d("changePhotoScale centerX " + centerX + " centerY " + centerY + "scale " + scale);
				// The current page's view is found by using its index as a view id.
				ZoomImageView zoomImageView = (ZoomImageView) mViewPager.findViewById(mViewPager.getCurrentItem());
				zoomImageView.scale(centerX, centerY, scale);
			}
		});
	}

	@Override
	public void onPhotoBrowseSuccess() {
		FridayAnalyzeProxy.INSTANCE.onEvent("PICTRUE_SHARE");
		// Replays the last zoom, so the shown photo matches the zoom already on screen. For
		// example, after a pinch to scale 2.0, a successful re-show resends that centre and 2.0.
		if (mLastCenterX != -1 && mLastCenterY != -1 && mLastScale != -1) {
			mPresenter.requestPhotoScaleChange(mLastCenterX, mLastCenterY, mLastScale);
		}
	}

	@Override
	public void onPhotoBrowseError() {
		CLog.d("onPhotoBrowseError");

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A failed show ends the whole screen, not only casting.
				ToastUtil.show(PhotoBrowseActivity.this, getString(R.string.error_photo_mirror), Toast.LENGTH_SHORT);
				// close mirror
				finish();
			}
		});

	}

	@Override
	public void onPhotoBrowseOfRange() {
		CLog.d("onPhotoBrowseOfRange");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The message joins the prefix, the window limit from Config and the suffix, then
				// casting is stopped and the presenter told to exit.
				ToastUtil.show(PhotoBrowseActivity.this, getString(R.string.error_exceed_limit_pre)
						+ Config.getMaxWindowCount() + getString(R.string.error_exceed_limit_suffix), Toast.LENGTH_SHORT);
				stopMirror(false);
			}
		});
	}

	@Override
	public void onPageSelected(int position) {
		//reset scale
		ZoomImageView zoomImageViewPre = (ZoomImageView) mViewPager.findViewById(mViewPager.getCurrentItem() - 1);
		if (null != zoomImageViewPre) {
			zoomImageViewPre.resetScale();
		}
		ZoomImageView zoomImageViewNext = (ZoomImageView) mViewPager.findViewById(mViewPager.getCurrentItem() + 1);
		if (null != zoomImageViewNext) {
			zoomImageViewNext.resetScale();
		}

		//detect is mirroring
		if (mPresenter.isMirroring() == false) {
			return;
		}

		//send message delay to mirror photo
		mHandler.removeMessages(START_MIRROR);
		Message msg = new Message();
		msg.what = START_MIRROR;
		msg.obj = position;
		mHandler.sendMessageDelayed(msg, 500);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
