/*
 * Screen that lists local videos in a grid and opens the player for the tapped one. Each resume
 * reloads the list through the presenter if storage read permission is held, or else asks for it
 * once per instance. The presenter answers with showVideoInfos or showError. EasyPermissions
 * routes the permission answer back to onPermissionsGranted, which loads the list right away. The
 * tapped position is remembered so later reloads keep it selected and scrolled into view.
 */
package com.evrebex.maxhub.mobile.modules.video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.base.BaseMvpActivity;
import com.evrebex.maxhub.mobile.common.constants.Constants;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.mobile.modules.control.VideoControlActivity;
import com.evrebex.maxhub.mobile.modules.video.adapters.VideoChartAdapter;
import com.evrebex.maxhub.mobile.modules.video.model.VideoInfo;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The type Video list activity.
 */
public class VideoListActivity extends BaseMvpActivity<VideoListConstract.IPresenter> implements VideoListConstract.IView, AdapterView.OnItemClickListener, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private GridView mVideosGridView;
    private Button mVideoListButton;
    /**
     * -1 means nothing picked yet; otherwise it is copied onto each new adapter and scrolled to.
     */
    private int mSelectedIndex = -1; // 选中的视频索引
    private VideoChartAdapter mVideoChartAdapter;

    private static final int REQUEST_STORAGE_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(R.layout.activity_video_list);
        CLog.i("[MAIN]", "进入视频模块");
        mVideosGridView = findViewById(R.id.videos_gridView);
        mVideoListButton = findViewById(R.id.video_list_back_button);
        mVideoListButton.setOnClickListener(this);
    }

    @Override
    @NonNull
    public VideoListConstract.IPresenter injectPresenter() {
        return new VideoListPresenter();
    }

    /**
     * Kept per instance only, so a recreated activity asks again.
     */
    private boolean mIsPermissionRequested;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list reloads every time the activity resumes with the permission held; otherwise the
        // permission is requested, once, so closing its dialog doesn't bring it back.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            mPresenter.loadAllVideoInfos();
        } else if (!mIsPermissionRequested) {
            mIsPermissionRequested = true;
            requestPermission();
        }
        // Shown on every resume, whatever the permission state.
        NotificationHelper.getInstance().showNormalNotification(VideoListActivity.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Null until the first list arrives, so a configuration change before then does nothing.
        if (mVideoChartAdapter != null) {
            mVideoChartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showVideoInfos(List<VideoInfo> videoInfoList) {
        // A fresh adapter is built on each load, so the selection must be copied onto it before it
        // is attached.
        this.mVideoChartAdapter = new VideoChartAdapter(this, videoInfoList);
        mVideoChartAdapter.setSelectedIndex(mSelectedIndex);
        mVideosGridView.setAdapter(mVideoChartAdapter);
        mVideosGridView.setOnItemClickListener(this);

        if (mSelectedIndex != -1) {
            mVideosGridView.smoothScrollToPosition(mSelectedIndex);
        }
    }

    @Override
    public void showError(final String errorMsg) {
        // Posted to the UI thread, so the presenter may report errors from any thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(VideoListActivity.this, errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Stored so the grid reselects and scrolls to this item when the list reloads on return to
        // this screen.
        mSelectedIndex = i;
        // 点击视频跳转至视频播放界面
        MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_VIDEO_SELECT");
        FridayAnalyzeProxy.INSTANCE.onEvent("APP_VIDEO_SELECT");

        // The player receives the grid position as EXTRA_MEDIA_POSITION, with extra_file_type set
        // to 1.
        Intent intent = new Intent(VideoListActivity.this, VideoControlActivity.class);
        intent.putExtra(Constants.EXTRA_MEDIA_POSITION, i);
        intent.putExtra("extra_file_type", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_list_back_button:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 请求文件读取权限
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    private void requestPermission() {

        // Through its annotation, EasyPermissions runs this method again once every permission for
        // REQUEST_STORAGE_PERMISSION is granted.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        int permission = ContextCompat.checkSelfPermission(VideoListActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (EasyPermissions.hasPermissions(this, perms)) {
                if (mVideoChartAdapter == null) {
                    mPresenter.loadAllVideoInfos();
                }
            } else {
                // Shows the storage rationale text and asks the system; the answer returns through
                // onRequestPermissionsResult.
                EasyPermissions.requestPermissions(this,
                        getString(R.string.tip_permisstion_storage),
                        REQUEST_STORAGE_PERMISSION, perms);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Loads the list as soon as storage access is granted, without waiting for the next
        // resume.
        for (String perm : perms) {
            if (perm.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                mPresenter.loadAllVideoInfos();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
