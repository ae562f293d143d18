/*
 * Android service that keeps screen mirroring running while it is alive. startMe passes the wanted
 * width and height as extras. onStartCommand hands them to MirrorHelper to start a recorder and
 * shows the mirroring notification, and onDestroy stops capture. While the service runs, a
 * configuration-change receiver reports the new screen size and restarts capture, and a
 * notification receiver starts or stops mirroring. An overlay window is also shown when the app
 * may draw over others.
 */
package com.evrebex.maxhub.screensharesdk.mirror;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;

public class MirrorService extends Service {

    private static final String TAG = "MirrorService";
    private BroadcastReceiver mOrientationReceiver;
    private BroadcastReceiver mNotificationReceiver;

    public static final String SERVICE_NAME = "com.renvivex.swstclient.service.MirrorService";
    private static final String KEY_WIDTH = "key_width";
    private static final String KEY_HEIGHT = "key_height";

    private FloatWindow mFloatWindow = new FloatWindow();

    /**
     * 启动本服务 带有宽高，方向用该API
     *
     * @param context 上下文
     * @param width   待投方向的宽
     * @param height  待投屏方向的高
     */
    public static void startMe(Context context, int width, int height) {
        Intent start = new Intent(context, MirrorService.class);
        start.putExtra(KEY_WIDTH, width);
        start.putExtra(KEY_HEIGHT, height);
        // startForegroundService is used only from Android O and only when the notification is
        // enabled. The platform expects a service started that way to post a foreground
        // notification soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ScreenShare.getInstance().isShowNotification()) {
            context.startForegroundService(start);
        } else {
            context.startService(start);
        }
    }

    /**
     * 启动本服务
     *
     * @param context 上下文
     */
    public static void startMe(Context context) {
        Intent start = new Intent(context, MirrorService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ScreenShare.getInstance().isShowNotification()) {
            context.startForegroundService(start);
        } else {
            context.startService(start);
        }
    }

    /**
     * Stopping the service runs onDestroy, which stops capture and unregisters the receivers.
     */
    public static void stopMe(Context context) {
        Intent stop = new Intent(context, MirrorService.class);
        context.stopService(stop);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initOrientationBroadcast();
        initNotificationBroadcast();
        // The overlay is shown only with draw-over-other-apps permission, which onDestroy checks
        // the same way before removing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                mFloatWindow.show(this);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Missing extras read as -1, which MirrorHelper treats as no size and replaces with
            // the last stored or default size.
            startProjection(intent.getIntExtra(KEY_WIDTH, -1), intent.getIntExtra(KEY_HEIGHT, -1));
        } else {
            // Android passes a null intent when it recreates a sticky service, so capture resumes
            // at the last stored size.
            startProjection();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the service itself is passed to the notification helper; older
            // versions pass only the showing flag.
            NotificationHelper.getInstance().showMirroringNotification(MirrorService.this, true);
        } else {
            NotificationHelper.getInstance().showMirroringNotification(true);
        }
        // Service's default result asks Android to recreate the service after its process is
        // killed, which is the null-intent case above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the task away removes the notification and stops the service, which then reaches
        // onDestroy.
        dismissNotification();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * 初始化方向切换广播
     */
    private void initOrientationBroadcast() {
        mOrientationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Configuration changes of every kind arrive here and are ignored unless mirroring
                // is active.
                if (!ScreenShare.getInstance().getScreenMirrorManager().isScreenMirroring()) {
                    return;
                }
                // The remote side gets the new screen size before capture restarts at the last
                // stored size.
                ClientManager.getInstance().getMirrorService().sendOrientationChangeCommand
                        (SystemUtil.getRecentScreenWidth(), SystemUtil.getRecentScreenHeight());
                startProjection();
            }
        };
        registerReceiver(mOrientationReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    /**
     * 初始化通知栏广播
     */
    private void initNotificationBroadcast() {
        mNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter admits only these two actions. Each branch changes mirroring and then
                // updates the notification to match.
                if (intent.getAction().equals("action_stop_mirror")) {
                    ScreenShare.getInstance().getScreenMirrorManager().stopMirror();
                    NotificationHelper.getInstance().showMirroringNotification(false);
                } else if (intent.getAction().equals("action_start_mirror")) {
                    ScreenShare.getInstance().getScreenMirrorManager().startMirror();
                    NotificationHelper.getInstance().showMirroringNotification(true);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_start_mirror");
        filter.addAction("action_stop_mirror");
        // Other apps must not send these actions: from API 33 the receiver is not exported, before
        // that it takes only senders holding the app's own signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mNotificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mNotificationReceiver, filter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void startProjection() {
        MirrorHelper.getInstance().startProjection();
    }

    private void startProjection(int width, int height) {
        MirrorHelper.getInstance().startProjection(width, height);
    }

    @Override
    public void onDestroy() {
        dismissNotification();
        // Capture stops, and both receivers registered in onCreate are unregistered so neither
        // outlives the service.
        stopProjection();
        unregisterReceiver(mOrientationReceiver);
        unregisterReceiver(mNotificationReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                mFloatWindow.dismiss();
            }
        }
        super.onDestroy();
    }

    private void stopProjection() {
        MirrorHelper.getInstance().stopProjection();
    }

    /**
     * 销毁通知栏
     */
    private void dismissNotification() {
        NotificationHelper.getInstance().dismissNotification();
    }
}
