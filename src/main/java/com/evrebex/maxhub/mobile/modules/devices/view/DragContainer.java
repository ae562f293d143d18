/*
 * Turns this LinearLayout into a vertical sliding panel with two rest ends: LIST_DOWN near the
 * screen bottom and LIST_UP near the top. A separate reference button moves the opposite way and
 * shrinks as the panel rises. Geometry is measured once, on the first window focus, so
 * setReferenceButton, setReferenceBreathView and setArrawButton must be called before then. A drag
 * moves the panel under the finger and the button in proportion; on release the panel snaps or
 * animates to a chosen end. Each settle notifies DragStateListener and turns the arrow.
 */
package com.evrebex.maxhub.mobile.modules.devices.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.utils.ViewUtil;

public class DragContainer extends LinearLayout {

    private final static String TAG = "VerticalDragContainer";
    /**
     * Length in ms of each fly animation, from an arrow tap or from a release.
     */
    private static int ANIM_FULL_DURATION = 300;

    /**
     * Fraction of the list track used as the snap zone around each end; with a 1635 px track it is
     * about 196 px.
     */
    private static float FLY_ANIM_THRESHOULD = 0.12f;

    public enum  Position {
        LIST_UP,
        LIST_DOWN,
    }

    private View mListView;
    private View mButton;         // 按钮

    /**
     * Rest values of the list's y in parent coordinates, from the display height: the down end is
     * height minus 150, the up end is 75.
     */
    private float mListDownPosY;
    private float mListUpPosY;
    private float mListTrackLength;

    /**
     * The button's y at each end. The button is at its up end while the list is down, and the
     * reverse.
     */
    private float mButtonDownPosY;
    private float mButtonUpPosY;
    private float mButtonTrackLength;

    /**
     * Raw-pixel distance a finger must move vertically before a drag begins.
     */
    private int mTouchSlop = 32;


    private boolean mIsBeingDragged = false;      // 是否开始拖动
    /**
     * True while a fly animation runs. Both touch handlers then return false, so touches are
     * ignored until the animation ends or is cancelled.
     */
    private boolean mIsFlying = false;

    /**
     * Raw screen y of the touch-down and its y inside this view. With mScreenOffset they keep the
     * touched point of the list under the finger.
     */
    private float mInitialDownY;
    private float mInitDownYInView;

    /**
     * Screen y minus parent y of this view, covering status bar and toolbar. It turns raw touch y
     * into parent y.
     */
    private float mScreenOffset = 0.0f;
    /**
     * Button scale while the list is up; the button grows back to 1 as the list returns down.
     */
    private float mButtonScaleRate = 0.36f;
    private Position mPosition = Position.LIST_DOWN;
    private ImageButton mArrawButton;

    /**
     * Taken once from the arrow button's bounds at first focus, and compared with touch
     * coordinates in this view.
     */
    private RectF mContianArrowRect; // 三角形按钮的矩形
    private boolean mIsArrawClicked = false;
    private AnimatorSet mAnimatorSet;
    private DragStateListener mDragStateListener;
    private BreatheAnimator mBreatheAnimator;

    private boolean isDragConainerInited = false;


    public void setReferenceButton(View button) {
        mButton = button;
    }

    public void setReferenceBreathView(BreatheAnimator animator) {
        mBreatheAnimator = animator;
    }

    public boolean isDragOut() {
        return mPosition == Position.LIST_UP;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on the first focus gain, when layout has given the views their sizes; later
        // focus changes do nothing.
        if(!isDragConainerInited && hasFocus) {
            Context context = getContext();
            int height = context.getResources().getDisplayMetrics().heightPixels;
            initListParams(context, height);
            initButtonParams(context, height);

            mContianArrowRect = new RectF(
                    mArrawButton.getX(),
                    mArrawButton.getY(),
                    mArrawButton.getX() + mArrawButton.getWidth(),
                    mArrawButton.getY() + mArrawButton.getHeight()
            );

            isDragConainerInited = true;
        }
    }

    public DragContainer(Context context) {
        super(context);
        init(context);
    }

    public DragContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mListView = this;
    }

    private void initListParams(Context context, int height) {
        // On a 1920 px display, the list rests at y 1770 down and 75 up.
        mListDownPosY = height - 150;
        mListUpPosY = 75;

        // The track spans the two ends minus ViewUtil.dpTopx(context, 20). If that returns 60, a
        // 1920 px display gives 1770 - 75 - 60 = 1635. The track also becomes this view's height.
        mListTrackLength = mListDownPosY - mListUpPosY - ViewUtil.dpTopx(context, 20);
        // At first layout, this translation puts the list at the down end.
        mListView.setTranslationY((int) mListDownPosY);

        // 状态栏 toolbar 高度均会对屏幕到 view 的距离造成影响
        int[] location = new int[2];
        mListView.getLocationOnScreen(location);
        // Both values include the translation just set, so their difference is only the parent's
        // offset from the screen top.
        mScreenOffset = location[1] - mListView.getY();

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        params.height = (int) mListTrackLength;
        mListView.setLayoutParams(params);
    }

    private void initButtonParams(Context context, int height) {
        // Centres the button on the line height/2 - 170, which is 790 on a 1920 px display; that
        // becomes its up end. The breathe view is centred on the same line, and this class does
        // not move it again.
        mButton.setY(height/2 - 170 - mButton.getHeight()/2);
        mBreatheAnimator.setY(height/2 - 170 - mBreatheAnimator.getHeight()/2);

        mButtonUpPosY = mButton.getY();
        // Down end of the button track, 1750 on a 1920 px display. The button track length is its
        // distance from the up end.
        mButtonDownPosY = height - 170;
        mButtonTrackLength = mButtonDownPosY - mButtonUpPosY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void updatePosition() {
        // Snaps the list and button to the stored position without animation.
        reset(mPosition);
    }


    /**
     * A click toggles the position. The list and button each move from where they are to the other
     * end of their track, in opposite directions, and the button scales to 0.36 going down and
     * back to 1.
     */
    public void setArrawButton(ImageButton arrawButton) {
        mArrawButton = arrawButton;
        mArrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPosition == Position.LIST_DOWN) {
                    mPosition = Position.LIST_UP;
                    ObjectAnimator listAnim = createAnimator(mListView, mListUpPosY - mListView.getY(), 1.f, ANIM_FULL_DURATION);
                    ObjectAnimator buttonAnim = createAnimator(mButton, mButtonDownPosY - mButton.getY(), mButtonScaleRate, ANIM_FULL_DURATION);
                    playAnimatorSet(listAnim, buttonAnim);
                } else {
                    mPosition = Position.LIST_DOWN;
                    ObjectAnimator listAnim = createAnimator(mListView, mListDownPosY - mListView.getY(), 1.f, ANIM_FULL_DURATION);
                    ObjectAnimator buttonAnim = createAnimator(mButton, mButtonUpPosY - mButton.getY(), 1.f, ANIM_FULL_DURATION);
                    playAnimatorSet(listAnim, buttonAnim);
                }
                // The listener and arrow update as the animation starts, not when it ends.
                onPositionChanged();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        // During a fly animation nothing is intercepted, so children get the touches.
        if(mIsFlying) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                mIsArrawClicked = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // Raw y serves the slop test and the drag distance; local y places the list under
                // the finger.
                mInitialDownY = ev.getRawY();
                mInitDownYInView = ev.getY();

                // arraw 的点击判断
                if(mContianArrowRect != null && mContianArrowRect.contains(ev.getX(), ev.getY())) {
                    mIsArrawClicked = true;
                    if(mArrawButton != null) {
                        mArrawButton.setPressed(true);
                    }
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                return false;
            default:
                break;
        }

        // Interception continues only while a drag is in progress.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        if(mIsFlying) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                // Claiming the touch-down makes this view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 尝试开始拖动
                if(!mIsBeingDragged && Math.abs(ev.getRawY() - mInitialDownY) > mTouchSlop) {
                    mIsBeingDragged = true;
                    if(mDragStateListener!=null)
                        mDragStateListener.onStartDrag();
                }

                // 小三角按钮的点击判断
                if(mIsArrawClicked && !mContianArrowRect.contains(ev.getX(), ev.getY())) {
                    mIsArrawClicked = false;
                }

                // 真实拖动
                if(mIsBeingDragged) {
                    float moveY = ev.getRawY() - mInitialDownY;
                    // This rate is measured on the list track but drives the button along its own
                    // track. With a 1635 px track, a 400 px upward move gives about -0.245; rates
                    // beyond ±1 are clamped.
                    float drag_rate = 1.0f * moveY / mListTrackLength;
                    drag_rate = Math.max(Math.min(drag_rate,  1.0f), -1.0f);

                    processDragForList(moveY);
                    processDragForButton(drag_rate);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(mIsBeingDragged)  {
                    // Only a real drag settles the panel; a touch that stays within the slop
                    // leaves it where it is.
                    processUpOrCancel(ev);
                }
                if(mArrawButton != null) {
                    mArrawButton.setPressed(false);
                }
                // userClick
                if(mIsArrawClicked) {
                    // Runs the arrow's click listener, which toggles the position with an
                    // animation.
                    mArrawButton.performClick();
                    mIsArrawClicked = false;
                    if(mArrawButton != null) {
                        mArrawButton.setPressed(false);
                    }
                }
                mIsBeingDragged = false;
                return false;
            default:break;
        }

        return true;
    }

    /**
     * Chooses the end for a release. dragType 1 means the finger moved down: the list stays up
     * only if it is above the up end or inside that end's snap zone; otherwise it goes down.
     * dragType 0 mirrors this around the down end. Example: with a 1635 px track the zone is about
     * 196 px. A downward release with the list at y 200 is 125 px from 75, so the result is
     * LIST_UP.
     */
    private void updatePosition(MotionEvent event, int dragType) {
        float listY = mListView.getY();
        if(dragType == 1) {
            if(Math.abs(listY - mListUpPosY) < FLY_ANIM_THRESHOULD * mListTrackLength || listY < mListUpPosY) {
                mPosition = Position.LIST_UP;
            } else {
                mPosition = Position.LIST_DOWN;
            }
        } else {
            if(Math.abs(listY - mListDownPosY) < FLY_ANIM_THRESHOULD * mListTrackLength || listY > mListDownPosY) {
                mPosition = Position.LIST_DOWN;
            } else {
                mPosition = Position.LIST_UP;
            }
        }
    }

    /**
     * Computes the y the list would take without clamping. True means the finger pushed the list
     * past an end, where it sits pinned.
     */
    private boolean isListExceedLimit(MotionEvent event) {
        float offset = event.getRawY() - mScreenOffset - mInitDownYInView;
        return offset >= mListDownPosY || offset <= mListUpPosY;
    }


    private void processUpOrCancel(MotionEvent event) {
        // A positive raw distance (the finger moved down) gives dragType 1; zero or upward gives
        // 0.
        int dragType = (event.getRawY() - mInitialDownY) > 0 ? 1 : 0;
        updatePosition(event, dragType);
        if(isListExceedLimit(event)) {
            // The list already rests at an end, so the list and button snap there without
            // animation.
            reset(mPosition);
        } else {
            float translationForList;
            float translationForButtom;
            float scaleForButton;

            // Repeats updatePosition's choice and builds deltas that land the list and button
            // exactly on the chosen ends.
            if(dragType == 0) {
                if(Math.abs(mListView.getY() - mListDownPosY) < (mListTrackLength * FLY_ANIM_THRESHOULD)) {
                    translationForList = mListDownPosY - mListView.getY();
                    translationForButtom = mButtonUpPosY - mButton.getY();
                    scaleForButton = 1.f;
                    mPosition = Position.LIST_DOWN;
                } else {
                    translationForList = mListUpPosY - mListView.getY();
                    translationForButtom = mButtonDownPosY - mButton.getY();
                    scaleForButton = mButtonScaleRate;
                    mPosition = Position.LIST_UP;
                }
            } else {
                if(Math.abs(mListView.getY() - mListUpPosY) < (mListTrackLength * FLY_ANIM_THRESHOULD)) {
                    translationForList = mListUpPosY - mListView.getY();
                    translationForButtom = mButtonDownPosY - mButton.getY();
                    scaleForButton = mButtonScaleRate;
                    mPosition = Position.LIST_UP;
                } else {
                    translationForList = mListDownPosY - mListView.getY();
                    translationForButtom = mButtonUpPosY - mButton.getY();
                    scaleForButton = 1.f;
                    mPosition = Position.LIST_DOWN;
                }
            }

            ObjectAnimator listAnim = createAnimator(mListView, translationForList, 1.0f, ANIM_FULL_DURATION);
            ObjectAnimator buttonAnim = createAnimator(mButton, translationForButtom, scaleForButton, ANIM_FULL_DURATION);
            playAnimatorSet(listAnim, buttonAnim);
        }

        // Runs on every release after a drag, even when the position is unchanged.
        onPositionChanged();
    }

    /**
     * Notifies the listener and points the arrow. The same drawable is used unrotated while the
     * list is down and turned 180 degrees while it is up.
     */
    private void onPositionChanged() {
        if(mPosition == Position.LIST_DOWN) {
            if(mDragStateListener!=null)
                mDragStateListener.onDragListToDown();
            if(mArrawButton != null) {
                mArrawButton.setRotation(0);
                mArrawButton.setImageDrawable(getResources().getDrawable(R.drawable.device_selector_btn_arraw_up));
            }
        } else if(mPosition == Position.LIST_UP){
            if(mDragStateListener!=null)
                mDragStateListener.onDragListToUp();
            if(mArrawButton != null) {
                mArrawButton.setRotation(180);
                mArrawButton.setImageDrawable(getResources().getDrawable(R.drawable.device_selector_btn_arraw_up));
            }
        }
    }

    private void playAnimatorSet(ObjectAnimator... objs) {
        // Cancelling the previous set fires its cancel callback, which clears mIsFlying before the
        // new set's start sets it again.
        if(mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.playTogether(objs);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsFlying = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsFlying = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsFlying = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * translateBy is relative to the view's current translation, so callers pass the end y minus
     * the current y. scale is absolute and applies to both axes.
     */
    private ObjectAnimator createAnimator(View view, float translateBy, float scale, int time) {
        return ViewPropertyObjectAnimator.animate(view)
                .translationYBy(translateBy)
                .scales(scale)
                .setDuration(time)
                .get();
    }

    private void processDragForList(float moveY) {
        // Keeps the touched point under the finger: raw y minus the touch offset in the view and
        // the screen offset, clamped between the up and down ends.
        float to = Math.min(mInitialDownY + moveY - mInitDownYInView - mScreenOffset, mListDownPosY);
        to = Math.max(to, mListUpPosY);
        mListView.setY(to);
    }

    private void processDragForButton(float dragRate) {

        // A drag toward the side where the list already rests leaves the button alone; only a drag
        // away from it moves the button.
        if(dragRate >= 0.0f && mPosition == Position.LIST_DOWN || dragRate <= 0.0f && mPosition == Position.LIST_UP) {
            return;
        }

        float translYTo;
        float scale;
        if(dragRate <= 0) {
            // Upward drag from LIST_DOWN: the negative rate pushes the button down from its up end
            // and shrinks it. Rate -0.5 gives scale 1 - 0.32 = 0.68, and rate -1 reaches the down
            // end at 0.36.
            translYTo = mButtonUpPosY - mButtonTrackLength * dragRate;
            scale = dragRate * (1.f - mButtonScaleRate) + 1.f;
        } else {
            // Downward drag from LIST_UP: the button climbs from its down end and grows. Rate 0.5
            // gives scale 0.36 + 0.32 = 0.68, and rate 1 restores the up end at scale 1.
            translYTo = mButtonDownPosY - mButtonTrackLength  * dragRate;
            scale = dragRate * (1.f - mButtonScaleRate) + mButtonScaleRate;
        }
        // Keeps the button within its own track.
        translYTo = Math.min(translYTo, mButtonDownPosY);
        translYTo = Math.max(translYTo, mButtonUpPosY);

        mButton.setY(translYTo);
        mButton.setScaleX(scale);
        mButton.setScaleY(scale);
    }

    /**
     * Sets list y, button y and button scale straight to the ends for the given position. Used
     * after a release with the list pinned at an end, and by updatePosition().
     */
    private void reset(Position position) {
        if(position == Position.LIST_DOWN) {
            mListView.setY(mListDownPosY);
            mButton.setScaleX(1.f);
            mButton.setScaleY(1.f);
            mButton.setY(mButtonUpPosY);
        } else {
            mListView.setY(mListUpPosY);
            mButton.setScaleX(mButtonScaleRate);
            mButton.setScaleY(mButtonScaleRate);
            mButton.setY(mButtonDownPosY);
        }
        mListView.invalidate();
        mButton.invalidate();
    }

    public void setDragStateListener(DragStateListener mDragStateListener) {
        this.mDragStateListener = mDragStateListener;
    }

    //拖动状态监听
    public interface DragStateListener {
        //准备开始拖动的时候回调
        public void onStartDrag();
        //拖动列表到显示最底部的时候回调
        public void onDragListToDown();
        //拖动列表到显示最顶部的时候回调
        public void onDragListToUp();
    }
}
