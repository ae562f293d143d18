/*
 * Supplies the old-protocol implementation for each service that ServiceFactory asks for, creating
 * a new object on every call with no caching, so two calls yield two independent instances. Remote
 * touch is the one service with no implementation and comes back as null, so callers must check
 * for it. Creating the menu monitor registers it with the command service held by ClientManager,
 * so that service has to exist before createConnetMonitorService is called.
 */
package com.evrebex.maxhub.mobile.protocol.old;

import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.MediaControl;
import com.evrebex.maxhub.mobile.protocol.base.MenuMonitor;
import com.evrebex.maxhub.mobile.protocol.base.Mirror;
import com.evrebex.maxhub.mobile.protocol.base.MirrorDataSender;
import com.evrebex.maxhub.mobile.protocol.base.PhotoBrowse;
import com.evrebex.maxhub.mobile.protocol.base.PhotoMonitor;
import com.evrebex.maxhub.mobile.protocol.base.RemoteControl;
import com.evrebex.maxhub.mobile.protocol.base.ServiceFactory;
import com.evrebex.maxhub.mobile.protocol.old.command.OldCommandService;
import com.evrebex.maxhub.mobile.protocol.old.control.OldMediaControlService;
import com.evrebex.maxhub.mobile.protocol.old.mirror.OldMirrorService;
import com.evrebex.maxhub.mobile.protocol.old.photo.OldPhotoBrowseService;
import com.evrebex.maxhub.mobile.protocol.old.photo.OldPhotoMonitorService;
import com.evrebex.maxhub.mobile.protocol.old.projection.OldMirrorDataSender;

public class OldServiceFactory implements ServiceFactory {

    @Override
    public Command.Service createCommandService() {
        return new OldCommandService();
    }

    @Override
    public Mirror.Service createMirrorService() {
        return new OldMirrorService();
    }

    @Override
    public MediaControl.Service createMediaControlService() {
        return new OldMediaControlService();
    }

    @Override
    public PhotoBrowse.Service createPhotoBrowseService() {
        return new OldPhotoBrowseService();
    }

    @Override
    public PhotoMonitor.Service createPhotoMonitorService() {
        return new OldPhotoMonitorService();
    }

    @Override
    public RemoteControl.Service createRemoteTouchService() {
        // Old protocol has no remote touch service
        return null;
    }

    /**
     * Each call constructs a new OldMenuMonitorService, which registers one more listener on the
     * command service and sets itself as the heartbeat listener.
     */
    @Override
    public MenuMonitor.Service createConnetMonitorService() {
        return new OldMenuMonitorService();
    }

    @Override
    public MirrorDataSender.Sender createMirrorDataSender() {
        return new OldMirrorDataSender();
    }

}
