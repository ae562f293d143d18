/*
 * Bottom drawer for the recent-devices list, positioned by the top margin of its ConstraintLayout
 * params. That margin moves between an expanded limit computed in onMeasure and a collapsed limit
 * set from outside. Dragging moves the margin directly; on release, fling speed or the drag
 * distance against half the drawer height picks the end to animate to. A tap on the arrow toggles
 * the drawer, and a tap on the background frame collapses it. params comes from
 * onAttachedToWindow, and setSlideBottomMargin and setBackgroundFrame must be called before the
 * first drag or slide, since updatePosition and the animators use their values.
 */
package com.evrebex.maxhub.mobile.modules.devices.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.db.ReceiverRecord;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

import java.util.List;

/**
 Function:    设备列表 抽屉
 */
public class BottomDevicesLayout extends LinearLayout {

  /**
   最近设备最大记录数
   */
  private static final int MAX_RECORD_COUNT = 5;

  private TextView tvRecentDeviceCount;
  private RecyclerView mRecentDeviceRecyclerView;
  private ImageView ibArrow;
  /**
   * Arrow bounds in this layout's coordinates, refreshed on each ACTION_DOWN by
   * onInterceptTouchEvent and then read by onTouchEvent for the same gesture.
   */
  private RectF mArrowRect;
  private FrameLayout mDeviceListBackground;
  private ValueAnimator mSlideAnimator;

  private boolean mIsArrowClicked;
  /**
   * Top margin when fully expanded, from onMeasure; the smallest margin updatePosition allows.
   */
  private int mSlideTopMargin;
  /**
   * Top margin when collapsed, supplied by setSlideBottomMargin; the largest margin allowed.
   */
  private int mSlideBottomMargin;
  /**
   * Shared LayoutParams instance changed in place by drags and animations, then reapplied with
   * setLayoutParams so layout picks up the new margin.
   */
  private ConstraintLayout.LayoutParams params;
  private ReceiverListAdapter mAdapter;

  /**
   * Fling threshold in pixels per 100 ms, matching computeCurrentVelocity(100): 50 here equals 500
   * px/s.
   */
  private float mMaxVelocity = 50;
  private float mMoveSlog = 300f;
  private float mDownY = 0;
  private float mLastY = 0;
  /**
   * Margin at ACTION_DOWN, restored when the gesture turns out to be an arrow tap.
   */
  private int mDownTopMargin;
  private VelocityTracker mVelocityTracker;
  public static final int SLIDE_DURATION = 200;

  private WrapContentLinearLayoutManager layoutManager;
  private OnItemClickListener mItemClickListener;

  public BottomDevicesLayout(Context context) {
    super(context);
  }

  public BottomDevicesLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BottomDevicesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    tvRecentDeviceCount = findViewById(R.id.tvRecentDeviceCount);
    mRecentDeviceRecyclerView = findViewById(R.id.mRecentDeviceRecyclerView);
    ibArrow = findViewById(R.id.ibArrow);
    ibArrow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        slideToggle();
      }
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float parentHeight = ((ViewGroup) getParent()).getMeasuredHeight() + 0.5f;

    // Caps the drawer at about 86.6% of the parent height: a 2000 px parent gives 2000.5 *
    // 0.866071 = 1732, unless the incoming spec is smaller.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.min(((int) (parentHeight * 0.866071)),
        MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.getMode(heightMeasureSpec)));

    // The expanded margin lets the whole drawer show but never goes above about 27% of the parent:
    // with that 1732 px drawer, 2000.5 - 1732 = 268 is raised to 539.
    mSlideTopMargin = (int) (parentHeight - getMeasuredHeight());
    mSlideTopMargin = Math.max(((int) (parentHeight * 0.269784f)), mSlideTopMargin);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    params = (ConstraintLayout.LayoutParams) getLayoutParams();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      // Taking a down on the arrow sends the whole gesture to onTouchEvent, so one press can
      // become either a drag or a tap, decided on release.
      mArrowRect = new RectF(ibArrow.getX(), ibArrow.getY(), ibArrow.getX() + ibArrow.getMeasuredWidth(), ibArrow.getY() + ibArrow.getMeasuredHeight());
      if (mArrowRect.contains(ev.getX(), ev.getY())) {
        return true;
      }
    }

    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    CLog.d("event: " + event.toString());
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (mArrowRect.contains(event.getX(), event.getY()) && ibArrow != null) {
          mIsArrowClicked = true;
          ibArrow.setPressed(true);
        }
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        // Raw screen Y is used because the view itself moves while dragging, which would shift
        // coordinates local to it.
        mDownY = event.getRawY();
        mLastY = event.getRawY();
        mDownTopMargin = params.topMargin;
        break;
      case MotionEvent.ACTION_MOVE:
        // The gesture stays a tap only while every move stays inside the arrow bounds.
        mIsArrowClicked = mIsArrowClicked && mArrowRect.contains(event.getX(), event.getY());
        //跟踪触摸屏事件(用于计算速度)
        mVelocityTracker.addMovement(event);
        float nowY = event.getRawY();
        CLog.d("nowY:" + nowY + " mLastY:" + mLastY);
        // Moves by the change since the last event, so the drawer follows the finger while
        // updatePosition clamps it.
        updatePosition(nowY - mLastY);
        mLastY = nowY;
        break;
      case MotionEvent.ACTION_UP:
        if (mIsArrowClicked && mArrowRect.contains(event.getX(), event.getY()) && ibArrow != null) {
          // A tap: the few pixels it moved the drawer are undone, and the click alone decides.
          params.topMargin = mDownTopMargin;
          setLayoutParams(params);
          ibArrow.performClick();
          mVelocityTracker.recycle();
          break;
        }
        //计算速度，单位为每100毫秒移动的像素数
        mVelocityTracker.computeCurrentVelocity(100);
        float velocityY = mVelocityTracker.getYVelocity();
        //向上滑为负值
        //回收
        mVelocityTracker.recycle();

        nowY = event.getRawY();
        float deltaY = nowY - mDownY;
        // Threshold is half the drawer height: with 1200 px, a slow drag up of more than 600 or
        // down of less than 600 expands, while a drag down of 600 or more or up of less than 600
        // collapses. A release with no vertical movement, or an upward drag of exactly 600,
        // matches no branch and only logs.
        mMoveSlog = Math.abs(getMeasuredHeight() / 2);
        // Fling speed wins over distance: any release faster than the threshold snaps in the fling
        // direction, positive velocity being downward.
        if (velocityY > mMaxVelocity) {
          //向下滑--关闭
          slideToSide(false);
        } else if (velocityY < -mMaxVelocity) {
          //向上滑--展开
          slideToSide(true);
        } else if ((deltaY > 0 && deltaY >= mMoveSlog) || (deltaY < 0 && Math.abs(deltaY) < mMoveSlog)) {
          //向下滑动超过控件一半的高度，或向上滑动未超过控件一半的高度--关闭
          slideToSide(false);
        } else if ((deltaY < 0 && Math.abs(deltaY) > mMoveSlog) || (deltaY > 0 && deltaY < mMoveSlog)) {
          //向上滑动超过控件一半的高度，或向下滑动未超过控件一半的高度--展开
          slideToSide(true);
        } else {
          CLog.w("没涵盖的情况:nowY:" + nowY + "方向:deltaY:" + deltaY);
        }
        break;
      default:
        break;
    }
    return true;
  }

  private void updatePosition(float delta) {
    // Clamped between the expanded and collapsed margins: with limits 539 and 1700, a margin of
    // 500 becomes 539.
    int newTopMargin = (int) (params.topMargin + delta);
    newTopMargin = Math.max(mSlideTopMargin, newTopMargin);
    newTopMargin = Math.min(mSlideBottomMargin, newTopMargin);
    params.topMargin = newTopMargin;
    setLayoutParams(params);

    // The background frame shows whenever the drawer is not fully collapsed.
    if (mSlideBottomMargin == newTopMargin) {
      mDeviceListBackground.setVisibility(GONE);
    } else {
      mDeviceListBackground.setVisibility(VISIBLE);
    }
  }

  public void slideToggle() {
    // Acts only at an exact end; while a slide or drag leaves the margin in between, a tap does
    // nothing.
    if (params.topMargin == mSlideBottomMargin) {
      slideToSide(true);
    } else if (params.topMargin == mSlideTopMargin) {
      slideToSide(false);
    }
  }

  private void slideToSide(boolean toTop) {
    CLog.d("slideToSide: toTop  " + toTop);
    if (toTop) {
      // A running slide is stopped before the new one starts; its listeners are removed only after
      // cancel, so its end callback still runs and sets arrow and background first.
      if (mSlideAnimator != null && mSlideAnimator.isRunning()) {
        // Without its update listener, the end() below can't snap the drawer to the old target.
        mSlideAnimator.removeAllUpdateListeners();
        mSlideAnimator.cancel();
        mSlideAnimator.end();
        mSlideAnimator.removeAllListeners();
      }
      // Starts from the current margin, so a slide continues from wherever a drag left the drawer;
      // the duration stays 200 ms whatever the distance.
      mSlideAnimator = ValueAnimator.ofInt(params.topMargin, mSlideTopMargin);
      mSlideAnimator.setDuration(SLIDE_DURATION);
      mSlideAnimator.setRepeatCount(0);
      mSlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          //获取当前动画的 topMargin 值
          int currentValue = (Integer) animation.getAnimatedValue();
          params.topMargin = currentValue;
          setLayoutParams(params);
        }
      });
      mSlideAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
          mDeviceListBackground.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
          // 180 degrees marks the expanded state; collapsing sets it back to 0.
          ibArrow.setRotation(180);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
      });
      mSlideAnimator.start();
    } else {
      if (mSlideAnimator != null && mSlideAnimator.isRunning()) {
        // Without its update listener, the end() below can't snap the drawer to the old target.
        mSlideAnimator.removeAllUpdateListeners();
        mSlideAnimator.cancel();
        mSlideAnimator.end();
        mSlideAnimator.removeAllListeners();
      }
      mSlideAnimator = ValueAnimator.ofInt(params.topMargin, mSlideBottomMargin);
      mSlideAnimator.setDuration(SLIDE_DURATION);
      mSlideAnimator.setRepeatCount(0);
      mSlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          //获取当前动画的 topMargin 值
          int currentValue = (Integer) animation.getAnimatedValue();
          params.topMargin = currentValue;
          setLayoutParams(params);
        }
      });
      mSlideAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
          ibArrow.setRotation(0);
          // Expansion shows the background when it starts, but collapsing hides it only once the
          // drawer is fully down.
          mDeviceListBackground.setVisibility(GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
      });
      mSlideAnimator.start();
    }
  }

  public void setSlideBottomMargin(int slideBottomMargin) {
    this.mSlideBottomMargin = slideBottomMargin;
  }

  public int getSlideBottomMargin() {
    return mSlideBottomMargin;
  }

  public void updateDeviceList(List<ReceiverRecord> records) {
    // Fills the count placeholder with the list size as a string, for example "3" for three
    // records.
    String recordCountText = String.format(getResources().getString(R.string.device_recent_can_connect_count), records.size() + "");
    CLog.d("[DEVICE]", "records:" + records);
    tvRecentDeviceCount.setText(recordCountText);
    // The adapter is built on the first update, after onFinishInflate has found the RecyclerView.
    if (mAdapter == null) {
      initAdapter();
    }
    mAdapter.update(records);
  }

  /**
   初始化最近连接设备Adapter
   */
  private void initAdapter() {
    mAdapter = new ReceiverListAdapter(info -> {
      // The listener is read at click time, so it may be set before or after the adapter exists.
      if (mItemClickListener != null) {
        mItemClickListener.onItemClick(info);
      }
    });
    layoutManager = new WrapContentLinearLayoutManager(getContext(),
        RecyclerView.VERTICAL, false);
    mRecentDeviceRecyclerView.setLayoutManager(layoutManager);
    mRecentDeviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecentDeviceRecyclerView.setHasFixedSize(true);
    mRecentDeviceRecyclerView.setAdapter(mAdapter);
  }

  public void setBackgroundFrame(FrameLayout backgroundFrame) {
    mDeviceListBackground = backgroundFrame;
    // A click on the background frame collapses the drawer.
    mDeviceListBackground.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        slideToSide(false);
      }
    });
  }

  public interface OnItemClickListener {
    void onItemClick(ConnectionInfo info);
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.mItemClickListener = itemClickListener;
  }
}
