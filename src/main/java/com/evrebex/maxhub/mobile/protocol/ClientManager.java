/*
 * A lazily created singleton that holds the current connection's protocol factory and caches one
 * instance of each service that factory makes. initServiceFactory picks the old or the new factory
 * from the connection's version and clears the cache, so the next getters build fresh services
 * from the new factory. Every getter except getMirrorDataSender builds the command service before
 * its own service. destroy clears the services and drops the singleton, so the next getInstance
 * makes a new one, which then needs init again. The isSupport methods check whether optional
 * module classes are in the app.
 */
package com.evrebex.maxhub.mobile.protocol;

import android.content.Context;

import com.evrebex.maxhub.aircode.AirCodeManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.MediaControl;
import com.evrebex.maxhub.mobile.protocol.base.MenuMonitor;
import com.evrebex.maxhub.mobile.protocol.base.Mirror;
import com.evrebex.maxhub.mobile.protocol.base.MirrorDataSender;
import com.evrebex.maxhub.mobile.protocol.base.PhotoBrowse;
import com.evrebex.maxhub.mobile.protocol.base.PhotoMonitor;
import com.evrebex.maxhub.mobile.protocol.base.RemoteControl;
import com.evrebex.maxhub.mobile.protocol.base.ServiceFactory;
import com.evrebex.maxhub.mobile.protocol.newprotocol.NewServiceFactory;
import com.evrebex.maxhub.mobile.protocol.old.OldServiceFactory;

/**
 * Picks the protocol of each connection (initServiceFactory) and hands out one instance of each of
 * its services for that connection. The command service is built first, since the others
 * register with it.
 */
public class ClientManager {
    /**
     * volatile so that double-checked locking sees only a fully built instance.
     */
    private static volatile ClientManager sInstance;

    private Context mContext;
    /**
     * The old protocol is used until initServiceFactory is called.
     */
    private ServiceFactory mServiceFactory = new OldServiceFactory();

    /**
     * Services are cached for the current connection, and null means not built yet.
     */
    private Command.Service mCommandService;
    private MenuMonitor.Service mMenuMonitorService;
    private MediaControl.Service mMediaControlService;
    private Mirror.Service mMirrorService;
    private MirrorDataSender.Sender mMirrorDataSender;
    private PhotoBrowse.Service mPhotoBrowseService;
    private PhotoMonitor.Service mPhotoMonitorService;
    private RemoteControl.Service mRemoteTouchService;

    public static ClientManager getInstance() {
        if (sInstance == null) {
            synchronized (ClientManager.class) {
                if (sInstance == null) {
                    sInstance = new ClientManager();
                }
            }
        }
        return sInstance;
    }

    private ClientManager() {
    }

    public void init(Context context) {
        // The application context is kept, so the singleton doesn't hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Code still holding the old instance keeps an object with no context and no services.
     */
    public synchronized void destroy() {
        clearServices();
        mContext = null;
        sInstance = null;
    }

    /**
     * The old protocol for a first-version code (or none), the new one otherwise. The services of
     * the previous connection are dropped.
     */
    public synchronized void initServiceFactory(String version) {
        // A missing version is treated as the old protocol.
        if (version == null || AirCodeManager.isFirstVersion(version)) {
            mServiceFactory = new OldServiceFactory();
        } else {
            mServiceFactory = new NewServiceFactory();
        }
        // The cache is cleared after the swap, so nothing made by the previous factory is handed
        // out again.
        clearServices();
    }

    private void clearServices() {
        mCommandService = null;
        mMenuMonitorService = null;
        mMediaControlService = null;
        mMirrorService = null;
        mMirrorDataSender = null;
        mPhotoBrowseService = null;
        mPhotoMonitorService = null;
        mRemoteTouchService = null;
    }

    public synchronized Command.Service getCommandService() {
        if (mCommandService == null) {
            // Built on the first call for each connection.
            mCommandService = mServiceFactory.createCommandService();
        }
        return mCommandService;
    }

    public synchronized MenuMonitor.Service getMenuMonitorService() {
        if (mMenuMonitorService == null) {
            // Called only for its caching side effect, so the command service exists before the
            // menu monitor is made.
            getCommandService();
            mMenuMonitorService = mServiceFactory.createConnetMonitorService();
        }
        return mMenuMonitorService;
    }

    public synchronized MediaControl.Service getMediaControlService() {
        if (mMediaControlService == null) {
            getCommandService();
            mMediaControlService = mServiceFactory.createMediaControlService();
        }
        return mMediaControlService;
    }

    public synchronized Mirror.Service getMirrorService() {
        if (mMirrorService == null) {
            getCommandService();
            mMirrorService = mServiceFactory.createMirrorService();
        }
        return mMirrorService;
    }

    public synchronized MirrorDataSender.Sender getMirrorDataSender() {
        if (mMirrorDataSender == null) {
            // The mirror data sender is made without building the command service first.
            mMirrorDataSender = mServiceFactory.createMirrorDataSender();
        }
        return mMirrorDataSender;
    }

    public synchronized PhotoBrowse.Service getPhotoBrowseService() {
        if (mPhotoBrowseService == null) {
            getCommandService();
            mPhotoBrowseService = mServiceFactory.createPhotoBrowseService();
        }
        return mPhotoBrowseService;
    }

    public synchronized PhotoMonitor.Service getPhotoMonitorService() {
        if (mPhotoMonitorService == null) {
            getCommandService();
            mPhotoMonitorService = mServiceFactory.createPhotoMonitorService();
        }
        return mPhotoMonitorService;
    }

    /**
     * @return null on the old protocol, which has no remote control
     */
    public synchronized RemoteControl.Service getRemoteTouchService() {
        if (mRemoteTouchService == null) {
            getCommandService();
            // If the factory returns null, the field stays null and each later call asks the
            // factory again.
            mRemoteTouchService = mServiceFactory.createRemoteTouchService();
        }
        return mRemoteTouchService;
    }

    /**
     * Whether the mirror sender module is in the app.
     */
    public boolean isSupportMirror() {
        return hasClasses("com.evrebex.maxhub.crcp.video.sender.MirrorSender");
    }

    /**
     * Whether the file sender module (the phone's file server) is in the app.
     */
    public boolean isSupportFileShow() {
        return hasClasses("com.evrebex.maxhub.filesender.httpserver.HttpServer");
    }

    /**
     * Whether the modules of remote control are in the app.
     */
    public boolean isSupportRemoteControl() {
        return hasClasses("com.evrebex.maxhub.eventnotifysender.EventNotifySender",
                "com.evrebex.maxhub.eventnotifyreceiver.EventNotifyReceiver",
                "com.evrebex.maxhub.crcp.video.receiver.MirrorReceiver",
                "com.evrebex.maxhub.remotetouchclient.RemoteTouchClient");
    }

    private static boolean hasClasses(String... names) {
        try {
            for (String name : names) {
                // With false the class is only looked up, so its static initialisers don't run.
                Class.forName(name, false, ClientManager.class.getClassLoader());
            }
            // True only when every name is found, since the first missing one ends in the catch;
            // no names at all also gives true.
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
