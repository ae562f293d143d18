/*
 * A full-size overlay view that inflates a tip layout with a title, two content lines and cancel
 * and confirm buttons, whose texts callers fill through the setters before calling show(). Tapping
 * either button hides the view first and then calls the matching method of the stored listener, if
 * one is set. Once setListener has run, a tap that reaches the view outside the buttons also hides
 * it, with no callback.
 */
package com.evrebex.maxhub.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrebex.maxhub.mobile.R;

/**
 * 一般选择弹窗
 */
public class TipChoiceWindow extends FrameLayout {
    private final static String TAG = "TipChoiceWindow";

    /**
     * Called after the window has already hidden itself, once per button tap.
     */
    public interface OnTipWindowClickListener {
        void onCancelClick();
        void onConfirmClick();
    }

    private TextView mTipTitleTextView;
    private TextView mTipContentTextView;
    private TextView mTipSubContentTextView;
    private TextView mCancelTextView;
    private TextView mConfirmTextView;



    /**
     * Null until setListener is called; the button handlers skip the callback while it is null.
     */
    private OnTipWindowClickListener mOnTipWindowClickListener;

    public TipChoiceWindow(Context context) {
        this(context, null);
    }

    public TipChoiceWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipChoiceWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Passing null still installs the hide-on-tap handler, so the window keeps closing on outside
     * taps but gives no callback.
     */
    public void setListener(OnTipWindowClickListener listener) {
        mOnTipWindowClickListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void  setTipTitle(String content){
        mTipTitleTextView.setText(content);
    }

    public void setTipContentTextView(String content) {
        mTipContentTextView.setText(content);
    }

    public void setTipSubContentTextView(String content) {
        mTipSubContentTextView.setText(content);
    }

    public void setCancelTextView(String content) {
        mCancelTextView.setText(content);
    }

    public void setConfirmTextView(String content) {
        mConfirmTextView.setText(content);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    private void init(Context context) {
        // Inflated with no parent, so the layout root's own size attributes are ignored and
        // addView gives it this FrameLayout's default params.
        View root = LayoutInflater.from(context).inflate(R.layout.tip_choice_window, null);
        mTipTitleTextView = root.findViewById(R.id.tip_title_textview);
        mTipContentTextView = root.findViewById(R.id.tip_content_textview);
        mTipSubContentTextView = root.findViewById(R.id.tip_sub_content_textview);
        mCancelTextView = root.findViewById(R.id.tip_cancel_textview);
        mConfirmTextView = root.findViewById(R.id.tip_confirm_textview);
        addView(root);

        mCancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding before the callback lets the listener call show() again and have it stay
                // visible.
                setVisibility(GONE);
                if (mOnTipWindowClickListener != null) {
                    mOnTipWindowClickListener.onCancelClick();
                }
            }
        });

        mConfirmTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (mOnTipWindowClickListener != null) {
                    mOnTipWindowClickListener.onConfirmClick();
                }
            }
        });
    }
}
