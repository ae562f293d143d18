package com.evrebex.maxhub.mobile.modules.remotecontrol.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.utils.ResourceUtil;

/**
 * 遥控页面按钮
 */
public class ControlButton extends FrameLayout {
    private ImageView mIconImageView;
    private TextView mContentTextView;
    protected Context mContext;

    /**
     * Instantiates a new Control button.
     *
     * @param context the context
     */
    public ControlButton(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Control button.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ControlButton(Context context, AttributeSet attrs) {
        // All constructors chain to the three-argument one, so init always runs.
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Control button.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public ControlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Sets content text.
     *
     * @param textId the text
     */
    public void setContentText(String textId) {
        mContentTextView.setText(textId);
    }

    /**
     * Sets icon image.
     *
     * @param iconId the icon id
     */
    public void setIconImage(int iconId) {
        mIconImageView.setImageResource(iconId);
    }

    /**
     * 设置按钮是否可点击（同步设置图标和文字颜色）
     *
     * @param clickable 是否可点击
     * @param resId              按钮资源
     */
    public void setClickable(boolean clickable, int resId) {
        // This goes through the overridable setClickable, so a subclass override also receives the
        // new state.
        setClickable(clickable);
        mIconImageView.setImageResource(resId);
        // The icon is replaced in both cases and the text colour follows it: white when clickable,
        // gray_not_click when not.
        if(clickable){
            mContentTextView.setTextColor(ResourceUtil.getColor(mContext,R.color.WHITE));
        }else {
            mContentTextView.setTextColor(ResourceUtil.getColor(mContext, R.color.gray_not_click));
        }
    }

    /**
     * 初始化自定义控件
     * @param context 上下文
     * @param attrs 属性资源
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so layout_* attributes on the layout's root are ignored. It is
        // attached with addView at the end of init.
        View btn = inflater.inflate(R.layout.button_remote_control, null);
        mIconImageView = btn.findViewById(R.id.icon_imageview);
        mContentTextView = btn.findViewById(R.id.content_textview);

        // 属性下标：0 文字内容，1 文字颜色，2 图标资源
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ControlButton);
        // A missing text attribute gives null, which leaves the label empty.
        String text = ta.getString(R.styleable.ControlButton_btn_text);
        // With no icon attribute, icon_unfold_normal is used; with no colour attribute, white is
        // used.
        int iconResId = ta.getResourceId(R.styleable.ControlButton_icon_src,R.mipmap.icon_unfold_normal);
        int textColor = ta.getColor(R.styleable.ControlButton_btn_text_color, ResourceUtil.getColor(context, R.color.WHITE));
        mContentTextView.setText(text);
        mContentTextView.setTextColor(textColor);
        mIconImageView.setImageResource(iconResId);

        // Recycled only after every attribute has been read. It must not be used after this call.
        ta.recycle();
        addView(btn);
    }



}
