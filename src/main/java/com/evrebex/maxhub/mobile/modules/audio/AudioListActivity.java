/*
 * Shows the device's audio files in a list and opens the audio control screen for the tapped
 * track. Each time the screen resumes, it asks the presenter to rescan if storage read permission
 * is granted, and the presenter calls back into showAudioInfos or showError. The position of the
 * last tapped item is kept across rescans, so returning from the control screen highlights and
 * scrolls to that track. The presenter comes from injectPresenter and is used through mPresenter.
 */
package com.evrebex.maxhub.mobile.modules.audio;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.base.BaseMvpActivity;
import com.evrebex.maxhub.mobile.common.constants.Constants;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.mobile.modules.audio.adapters.AudioListAdapter;
import com.evrebex.maxhub.mobile.modules.audio.model.AudioInfo;
import com.evrebex.maxhub.mobile.modules.control.AudioControlActivity;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 音频列表显示界面
 */

public class AudioListActivity extends BaseMvpActivity<AudioListConstract.IPresenter> implements AudioListConstract.IView, View.OnClickListener {

    /**
     * 音频文件列表显示控件
     */
    private RecyclerView mAudioListRecyclerView;
    /**
     * Replaced by a new adapter on every showAudioInfos call, so it always reflects the latest
     * scan.
     */
    private AudioListAdapter mAudioListAdapter;
    private Button mBackButton;

    /**
     * 当前选中的音频文件位置序号
     */
    private int mSelectedIndex = -1;

    @Override
    public AudioListConstract.IPresenter injectPresenter() {
        // Called by the base activity to create the presenter that mPresenter refers to in
        // onResume and in the item click handler.
        return new AudioListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CLog.i("[MAIN]", "进入音频模块");
        // The views are bound only here, so showAudioInfos relies on onCreate having run first.
        setContentView(R.layout.activity_audio_list);
        mAudioListRecyclerView = findViewById(R.id.audio_list_recyclerview);
        mBackButton = findViewById(R.id.audio_list_back_button);
        mBackButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts an ongoing notification that targets this activity, refreshed on every resume.
        NotificationHelper.getInstance().showNormalNotification(AudioListActivity.class);
        // 加载本地音乐文件列表
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Runs on every resume rather than once in onCreate, so files added or removed while
            // away show up; the presenter always forces a fresh scan.
            mPresenter.loadAllAudioInfos();
        } else {
            // Permission is only checked, not requested, so without it the list stays empty and
            // only this hint appears.
            ToastUtil.show(this, getString(R.string.tip_open_file_permission),Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 显示扫描到的音频文件列表
     * @param audioInfos
     */
    @Override
    public void showAudioInfos(List<AudioInfo> audioInfos) {

        mAudioListAdapter = new AudioListAdapter(mPresenter, audioInfos);
        // Passes the last tapped position so a rebuilt list keeps its highlight; -1 matches no
        // row, so nothing is highlighted before the first tap.
        mAudioListAdapter.setSelectedIndex(mSelectedIndex);
        mAudioListAdapter.setOnItemClickListener(new AudioListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stored so the next rescan on resume can highlight this row and scroll to it.
                mSelectedIndex = position;
                MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_AUDIO_SELECT");
                FridayAnalyzeProxy.INSTANCE.onEvent("APP_AUDIO_SELECT");
                Intent intent = new Intent(AudioListActivity.this, AudioControlActivity.class);
                intent.putExtra(Constants.EXTRA_MEDIA_POSITION, position);
                // The type value 2 is the same value AudioInfo.getFileType returns for audio
                // files.
                intent.putExtra(Constants.EXTRA_FILE_TYPE, 2);
                startActivity(intent);
            }
        });
        mAudioListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAudioListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Item size does not depend on the adapter contents, so RecyclerView can skip re-measuring
        // when items change.
        mAudioListRecyclerView.setHasFixedSize(true);
        mAudioListRecyclerView.setAdapter(mAudioListAdapter);

        // Scrolls only after a track has been tapped; the initial -1 leaves the list at the top.
        if(mSelectedIndex != -1){
            mAudioListRecyclerView.scrollToPosition(mSelectedIndex);
        }

    }

    /**
     * 显示错误信息
     * @param content 错误信息文本
     */
    @Override
    public void showError(final String content) {
        // Posted to the UI thread, so showError may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(AudioListActivity.this, content,Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view this listener is attached to; tapping it simply closes
        // the screen.
        if(v.getId() == R.id.audio_list_back_button){
            finish();
        }
    }
}
