/*
 * Shows a connection-status popup whose content is a StatusPopupWindow, inflated when the dialog
 * is first shown. showStatus maps each PopupStatus to showing, delayed dismissal or touch-outside
 * cancelling. It then forwards the status and message to that content view.
 */
package com.evrebex.maxhub.mobile.modules.devices.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.modules.devices.PopupStatus;

public class ConnectStatusDialog extends Dialog {

    /**
     * Null until onCreate, which runs on the first show(). A CONNECTING or NETWORK_CHANGE status
     * creates it before showStatus forwards to it.
     */
    public StatusPopupWindow contentView ;

    public ConnectStatusDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.common_white_round_frame);
        // The layout's root must be a StatusPopupWindow, or this cast throws.
        contentView = (StatusPopupWindow) View.inflate(getContext(), R.layout.device_connect_status_dialog, null);

        contentView.init();
        // Hides the navigation bar with immersive-sticky flags, so a swipe shows it only briefly.
        setNavigationVisible(false);

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    private void setNavigationVisible(Boolean visible) {
        //隐藏底部导航键
        if (visible) {
            // Dropping the hide flags brings the navigation bar back.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    // 隐藏导航栏
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
        }
    }



    /**
     * CONNECTING shows the dialog if it is hidden. SUCCESS dismisses it 1500 ms later if it is
     * still showing. ERROR lets a touch outside close it; NETWORK_CHANGE shows it so. The content
     * is updated in every case, after show(). Any exception, including one from a null
     * contentView, is only printed.
     */
    public void showStatus(final PopupStatus status, String msg) {
        try {
            CLog.d("showStatus:" + status + "  msg:" + msg);
            switch (status) {
                case CONNECTING:
                    if(!isShowing()) {
                        setCanceledOnTouchOutside(false);
                        show();
                    }
                    break;

                case SUCCESS: {
                    // Posted on the content view so the dismissal runs on the UI thread. The
                    // isShowing check skips it if the dialog is already closed.
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    }, 1500);
                }
                break;
                case ERROR:{
                    setCanceledOnTouchOutside(true);
                }
                break;
                case NETWORK_CHANGE:
                    setCanceledOnTouchOutside(true);
                    show();
                    break;
            }
            contentView.showStatus(status ,msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
