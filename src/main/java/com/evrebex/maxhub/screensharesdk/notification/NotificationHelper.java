package com.evrebex.maxhub.screensharesdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.evrebex.maxhub.mobile.R;
import com.evrebex.maxhub.screensharesdk.ScreenShare;

/**
 * The one notification of a session: which panel the phone is on, opening the screen it came
 * from; while mirroring, with the action that stops it (and otherwise the one that starts it
 * again), which MirrorService receives.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "screen_share";
    private static final int NOTIFICATION_ID = 0x5353;
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private volatile String mSsid;
    private volatile Class<?> mActivity;

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param ssid the name of the panel the phone is connected to
     */
    public void init(String ssid) {
        mSsid = ssid;
    }

    /**
     * Shows the session's notification; a tap opens the given screen.
     */
    public void showNormalNotification(Class<?> activity) {
        mActivity = activity;
        notify(build(context().getString(R.string.notification_connected), null));
    }

    public void showMirroringNotification(boolean mirroring) {
        notify(buildMirroring(mirroring));
    }

    /**
     * As showMirroringNotification(boolean), and makes the mirror service a foreground service
     * with it.
     */
    public void showMirroringNotification(Service service, boolean mirroring) {
        Notification notification = buildMirroring(mirroring);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            service.startForeground(NOTIFICATION_ID, notification);
        }
    }

    public void dismissNotification() {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    private Notification buildMirroring(boolean mirroring) {
        Context context = context();
        Intent action = new Intent(mirroring ? "action_stop_mirror" : "action_start_mirror");
        action.setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(context, mirroring ? 1 : 2, action,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Action button = new Notification.Action.Builder(null,
                context.getString(mirroring ? R.string.notification_stop_mirror
                        : R.string.notification_start_mirror), pending).build();
        return build(context.getString(mirroring ? R.string.notification_mirroring
                : R.string.notification_connected), button);
    }

    private Notification build(String text, Notification.Action action) {
        Context context = context();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = manager();
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mSsid == null ? context.getString(R.string.app_name) : mSsid)
                .setContentText(text)
                .setOngoing(true);
        Class<?> activity = mActivity != null ? mActivity : ScreenShare.getInstance().getNotificationActivity();
        if (activity != null) {
            Intent open = new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (action != null) {
            builder.addAction(action);
        }
        return builder.build();
    }

    private void notify(Notification notification) {
        NotificationManager manager = manager();
        if (manager != null && ScreenShare.getInstance().isShowNotification()) {
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    private NotificationManager manager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Context context() {
        return ScreenShare.getInstance().getContext();
    }
}
