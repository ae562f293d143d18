/*
 * Holds the user on this screen until the app may draw over other apps, where that matters, then
 * closes the screen with no transition. The check passes on versions before Android M, when the
 * device check in DeviceIdentificationUtil does not match, or once the overlay permission is
 * granted. Each resume queues one check a second later, and pause cancels it. That check also
 * covers the return from the system overlay settings opened by the button. Back goes to the home
 * screen, so the screen cannot be dismissed while the check fails.
 */
package com.evrebex.maxhub.mobile.modules.common;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.BaseActivity;
import com.evrebex.maxhub.mobile.common.utils.DeviceIdentificationUtil;

public class PermissionActivity extends BaseActivity {

    private static final int SETTING_FLOAT_WINDOW_CODE = 1;
    private static final int CHECK_WINDOW_PERMISSION_INTERVAL = 1000;
    private ImageView mAnimationImageView;
    private Button mSettingButton;
    private AnimationDrawable mAnimationDrawable;

    private static final String HEAD_PACKAGE = "package:";

    /**
     * Each queued message runs the check once and does not queue another, so a new check needs
     * another onResume. The Handler binds to the looper of the thread that builds the activity, so
     * finish runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (isHuaweiOpenFloatWindowPermisstion()) {
                    finish();
                    // Zero for both animations makes the screen vanish without a closing
                    // transition.
                    overridePendingTransition(0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        mAnimationImageView = (ImageView) findViewById(R.id.imageview);
        mAnimationDrawable = (AnimationDrawable) mAnimationImageView.getDrawable();
        mSettingButton = (Button) findViewById(R.id.settings_button);
        mSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // While the check fails, the tap opens the system overlay screen for this
                    // package. Otherwise it closes the screen, as the handler would.
                    if (!isHuaweiOpenFloatWindowPermisstion()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(HEAD_PACKAGE + getPackageName()));
                        startActivityForResult(intent,SETTING_FLOAT_WINDOW_CODE);
                    } else {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from settings, so granting the permission
        // there closes this screen about one second later.
        mHandler.sendEmptyMessageDelayed(0, CHECK_WINDOW_PERMISSION_INTERVAL);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mAnimationDrawable != null){
            mAnimationDrawable.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mAnimationDrawable != null){
            mAnimationDrawable.stop();
        }

        // Dropping pending messages keeps a queued check from finishing the activity while it is
        // in the background.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and the home screen launched instead, so this activity stays in its
        // task rather than closing.
        if (KeyEvent.KEYCODE_BACK == keyCode){
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isHuaweiOpenFloatWindowPermisstion() throws Exception {
        // Order matters: canDrawOverlays exists only from API 23 (M), so the version test must
        // short-circuit first.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || Settings.canDrawOverlays(this) || !DeviceIdentificationUtil.isHuaweiDevice();
    }
}
