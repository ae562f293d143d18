/*
 * Full-screen document-scanning camera screen. It builds a CameraManager for the current display
 * rotation, wires the shutter and back buttons, and leaves the rest of the camera lifecycle to
 * CameraBaseActivity. A shutter press stops the preview and takes one picture at the current
 * orientation, then blocks further presses and rotation. When the base class posts CAMERA_TAKEN,
 * the picture path goes to the photo browser. Pausing stops the picture, and destroying the screen
 * deletes the file at mPicturePath.
 */
package com.evrebex.maxhub.mobile.modules.paperscan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.CameraBaseActivity;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.CameraManager;
import com.evrebex.maxhub.mobile.modules.paperscan.camera.views.CameraSurfaceView;
import com.evrebex.maxhub.mobile.modules.photo.PhotoBrowseActivity;
import com.evrebex.maxhub.mobile.modules.photo.constants.PhotoConstant;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class PaperScanActivity extends CameraBaseActivity{
    private Button mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        CLog.i("[MAIN]", "进入文档模块");
        setContentView(R.layout.activity_camera);
        initView();
    }

    @Override
    public void initView() {
        // An existing manager is kept, so running initView again does not create a second camera
        // manager.
        if (mCameraManager == null) {
            mCameraManager = new CameraManager(getApplicationContext(),
                    getWindowManager().getDefaultDisplay().getRotation());
        }
        mSurfaceView = (CameraSurfaceView) findViewById(R.id.paperscan_camera_surfaceview);
        mTakePictureImageButton = (ImageButton) findViewById(R.id.camera_take_picture_imagebutton);
        mBackButton = (Button) findViewById(R.id.camera_back_button);
        mTakePictureImageButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        // The base initView runs last, after the surface view and buttons have been assigned.
        super.initView();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.camera_take_picture_imagebutton:
                MobclickAgent.onEvent(MaxhubApplication.getContext(),"APP_DOCUMENT_TAKE_PICTURE");
                FridayAnalyzeProxy.INSTANCE.onEvent("SCAN_FLIE_TAKEPHOTO");
                onTakePictureButtonClick();
                break;
            case R.id.camera_back_button:
                finish();
                break;
            default:
                break;
        }
    }

    private void onTakePictureButtonClick() {
        // mIsTakingPicture blocks repeated taps while a capture is pending; this class sets it but
        // never clears it.
        if (!mIsTakingPicture){
            mIsTakingPicture = true;
            // The preview is stopped before the capture; rotation is then disabled and listeners
            // are given rotation 0, so the screen holds a fixed orientation while the picture is
            // taken.
            mCameraManager.onCameraModeStopPreview();
            mCameraManager.takePicture(mCurrentOrientation);
            mDisableScreenRotation = true;
            fireScreenRotatedListeners(0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the normal notification tied to this activity class each time the screen becomes
        // visible.
        NotificationHelper.getInstance().showNormalNotification(PaperScanActivity.class);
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
    protected void onPause() {
        // Picture handling is stopped with closeBitmap false before the base pause runs.
        mCameraManager.stopPicture(false);
        super.onPause();
    }

    @Override
    protected void handleMessage(Message msg) {
        // A taken picture, at mPicturePath, opens in the photo browser.
        if(msg.what == CAMERA_TAKEN){
            Intent intent = new Intent(this, PhotoBrowseActivity.class);
            intent.putExtra(PhotoConstant.INTENT_PHOTO_BROWSE_MODE, PhotoConstant.MODE_CAMERA_BROWSE);
            intent.putExtra(PhotoConstant.INTENT_CAMERA_BROWSE_PATH, mPicturePath);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CLog.i("[MAIN]", "退出文档模块");
        // The picture file is deleted after the base onDestroy, and the result is only logged.
        boolean clearPictureRet = clearPicture();
        CLog.d(TAG, "clearPicture " + clearPictureRet);
    }

    /**
     * Returns true only when mPicturePath is non-empty, the file exists and delete succeeds;
     * otherwise it returns false.
     */
    private boolean clearPicture() {
        boolean ret = false;
        if (!TextUtils.isEmpty(mPicturePath)) {
            File file = new File(mPicturePath);
            if (file.exists()) {
                ret = file.delete();
            }
        }
        return ret;
    }
}
