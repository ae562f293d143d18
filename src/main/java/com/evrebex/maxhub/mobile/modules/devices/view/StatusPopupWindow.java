/*
 * Shows a progress spinner, an icon and a line of text, picking from a PopupStatus which are
 * visible and what they say; dismiss only hides the view. The child views are looked up on the
 * first showStatus, so the layout must hold them by then.
 */
package com.evrebex.maxhub.mobile.modules.devices.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.modules.devices.PopupStatus;

/**
 * Shows where a connect stands: connecting, the error, success, the panel's safe mode, or that
 * the phone is on another network than the last session's.
 */
public class StatusPopupWindow extends FrameLayout {
    private ProgressBar mProgress;
    private ImageView mIcon;
    private TextView mText;

    public StatusPopupWindow(Context context) {
        super(context);
    }

    public StatusPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        mProgress = findViewById(R.id.status_progress);
        mIcon = findViewById(R.id.status_icon);
        mText = findViewById(R.id.status_textview);
    }

    public void showStatus(PopupStatus status, String msg) {
        // init runs only the first time, because mText stays set after it.
        if (mText == null) {
            init();
        }
        setVisibility(View.VISIBLE);
        // The spinner shows for the two waiting states and the icon for the two outcomes;
        // NETWORK_CHANGE shows text alone. For example, ERROR hides the spinner and shows the
        // icon.
        mProgress.setVisibility(status == PopupStatus.CONNECTING || status == PopupStatus.SAFEMODEWAITING
                ? View.VISIBLE : View.GONE);
        mIcon.setVisibility(status == PopupStatus.SUCCESS || status == PopupStatus.ERROR
                ? View.VISIBLE : View.GONE);
        switch (status) {
            case CONNECTING:
                mText.setText(R.string.status_connecting);
                break;
            case ERROR:
                mIcon.setImageResource(R.mipmap.device_icon_wrong_tip);
                // A null or empty msg falls back to the generic error text; msg is used only for
                // ERROR.
                mText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.status_error) : msg);
                break;
            case SUCCESS:
                mIcon.setImageResource(R.mipmap.icon_connect_success);
                mText.setText(R.string.status_success);
                break;
            case SAFEMODEWAITING:
                mText.setText(R.string.status_safemode_waiting);
                break;
            case NETWORK_CHANGE:
                mText.setText(R.string.status_network_change);
                break;
            // Any other status hides both the spinner and the icon and keeps the text of the
            // previous call.
            default:
                break;
        }
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }
}
