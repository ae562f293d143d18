/*
 * Shows the device's photos in a grid and opens the browse screen for one tapped photo or for a
 * multi-selected set. Loading starts in onStart when read-storage permission is already held,
 * otherwise after EasyPermissions reports the grant. The presenter loads on a background thread
 * and calls back into showPhotoInfos or showError, which post their work to the UI thread.
 * PhotoChartAdapter holds the selection, and the toggle button switches the adapter mode, the
 * button label and the bottom bar together. Before either kind of browse launch, the presenter is
 * told that a photo is showing.
 */
package com.evrebex.maxhub.mobile.modules.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.mobile.common.MaxhubApplication;
import com.evrebex.maxhub.mobile.common.analyze.FridayAnalyzeProxy;
import com.evrebex.maxhub.mobile.common.base.BaseMvpActivity;
import com.evrebex.maxhub.mobile.common.utils.ToastUtil;
import com.evrebex.maxhub.mobile.modules.photo.adapters.PhotoChartAdapter;
import com.evrebex.maxhub.mobile.modules.photo.constants.PhotoConstant;
import com.evrebex.maxhub.mobile.modules.photo.model.PhotoInfo;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PhotoListActivity extends BaseMvpActivity<PhotoListConstract.Presenter> implements PhotoListConstract.IView, View.OnClickListener, AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code used only for the multi-select browse launch; its result sends the list back to
     * single-select mode.
     */
    private static final int REQUEST_MIRROR_CODE = 9999;
    private GridView mPhotosGridView;
    private Button mPhotoListBackButton;
    private Button mMultiSelectButton;
    private Button mSelectFinishButton;
    private RelativeLayout mPhotoListBottomLayout;
    /**
     * Null until the first photo list arrives; the multi-select button returns early in that case,
     * and item clicks are wired only when it is created.
     */
    private PhotoChartAdapter mPhotoChartAdapter;

    @Override
    public PhotoListPresenter injectPresenter() {
        return new PhotoListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        CLog.i("[MAIN]", "进入图片模块");
        mPhotosGridView = (GridView)findViewById(R.id.photos_gridView);
        mMultiSelectButton = (Button)findViewById(R.id.photo_multi_select_button);
        mSelectFinishButton = (Button)findViewById(R.id.multi_select_finish_button);
        mPhotoListBottomLayout = (RelativeLayout)findViewById(R.id.photo_list_bottom_layout);
        mPhotoListBackButton = (Button)findViewById(R.id.photo_list_back_button);
        mMultiSelectButton.setOnClickListener(this);
        mSelectFinishButton.setOnClickListener(this);
        mPhotoListBackButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NotificationHelper.getInstance().showNormalNotification(PhotoListActivity.class);
        // Checked on every start, so photos reload whenever the screen comes back to the
        // foreground; without permission, loading waits for onPermissionsGranted.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermission();
        } else {
            mPresenter.loadAllPhotos();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CLog.i("[MAIN]", "退出图片模块");
    }

    @Override
    public void showError(final String error) {
        // The presenter calls this from its executor thread, so the toast is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(PhotoListActivity.this, error, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void showPhotoInfos(final List<PhotoInfo> photoInfos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter replaces the old one on each load, so any selection held by the
                // previous adapter is dropped.
                mPhotoChartAdapter = new PhotoChartAdapter(MaxhubApplication.getContext(), photoInfos);
                mPhotosGridView.setAdapter(mPhotoChartAdapter);
                mPhotosGridView.setOnItemClickListener(PhotoListActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_multi_select_button:
                if (mPhotoChartAdapter == null) {
                    return;
                }
                if (mPhotoChartAdapter.isMultiSelect()) {
                    switchSingleSelect();

                } else {
                    switchMultiSelect();
                }
                break;
            case R.id.multi_select_finish_button:
                MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_PHOTO_MULTI_SELECT");
                FridayAnalyzeProxy.INSTANCE.onEvent("APP_PHOTO_MULTI_SELECT");
                // Passes the positions the adapter has marked; an empty selection shows a toast
                // instead of opening anything.
                startPhotoBrowse(mPhotoChartAdapter.getSelectedPosition());
                break;
            case R.id.photo_list_back_button:
                finish();
                break;
        }
    }

    /**
     * Turns on selection in the adapter, relabels the toggle as cancel and shows the bottom bar.
     */
    private void switchMultiSelect() {
        FridayAnalyzeProxy.INSTANCE.onEvent("SELECT_PICTRUE_SHARE");
        mPhotoChartAdapter.setMultiSelect(true);
        mMultiSelectButton.setText(R.string.text_cancel);
        mPhotoListBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses switchMultiSelect and also clears the marked items, so the next multi-select starts
     * with nothing chosen.
     */
    private void switchSingleSelect() {
        mPhotoChartAdapter.setMultiSelect(false);
        mPhotoChartAdapter.clearSelectedStatus();
        mMultiSelectButton.setText(R.string.text_multi_select);
        mPhotoListBottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // In multi-select mode a tap only changes the selection; otherwise it marks a photo as
        // showing and opens that single photo at once.
        if (mPhotoChartAdapter.isMultiSelect()) {
            mPhotoChartAdapter.onClickItem(position);
        } else {
            MobclickAgent.onEvent(MaxhubApplication.getContext(), "APP_PHOTO_SINGLE_SELECT");
            FridayAnalyzeProxy.INSTANCE.onEvent("APP_PHOTO_SINGLE_SELECT");
            mPresenter.setPhotoShowing(true);
            startPhotoBrowse(position);
        }
    }

    /**
     * Launched without a result, so returning from single mode never reaches onActivityResult.
     */
    private void startPhotoBrowse(int position) {
        Intent intent = new Intent(PhotoListActivity.this, PhotoBrowseActivity.class);
        intent.putExtra(PhotoConstant.INTENT_PHOTO_BROWSE_MODE, PhotoConstant.MODE_SINGLE_SELECT);
        intent.putExtra(PhotoConstant.INTENT_PHOTO_BROWSE_POSITION, position);
        startActivity(intent);
    }

    private void startPhotoBrowse(int[] selectedPositions) {
        // Example: positions {2, 5} open the browse screen in multi mode with that array, while {}
        // stays here and shows the no-selection toast.
        if (selectedPositions.length > 0) {
            mPresenter.setPhotoShowing(true);
            Intent intent = new Intent(PhotoListActivity.this, PhotoBrowseActivity.class);
            intent.putExtra(PhotoConstant.INTENT_PHOTO_BROWSE_MODE, PhotoConstant.MODE_MULTI_SELECT);
            intent.putExtra(PhotoConstant.INTENT_PHOTO_BROWSE_LIST, selectedPositions);
            startActivityForResult(intent, REQUEST_MIRROR_CODE);
        } else {
            ToastUtil.show(PhotoListActivity.this, getString(R.string.text_no_select_photos), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MIRROR_CODE:
                // Any return from the multi-select browse, whatever its result code, leaves
                // multi-select mode and clears the marks.
                switchSingleSelect();
                break;
        }
    }


    private static final int REQUEST_STORAGE_PERMISSION = 1;

    /**
     * EasyPermissions calls this again after a grant for REQUEST_STORAGE_PERMISSION; the
     * permission check then passes, so nothing happens here and loading runs from
     * onPermissionsGranted.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    private void requestPermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (EasyPermissions.hasPermissions(this, permissions)) {
                if (mPhotoChartAdapter == null) {
                    mPresenter.loadAllPhotos();
                }
            } else {
                //如果一次申请多个权限，可以在tip中定义 对应每个权限的作用
                EasyPermissions.requestPermissions(this, getString(R.string.tip_permisstion_storage),
                        REQUEST_STORAGE_PERMISSION, permissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which routes it to onPermissionsGranted or
        // onPermissionsDenied and to the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the read-storage grant triggers a load; other permissions in the list are ignored.
        for (String perm : perms) {
            switch (perm) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    mPresenter.loadAllPhotos();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A denial leaves the grid empty until the next onStart asks for permission again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
