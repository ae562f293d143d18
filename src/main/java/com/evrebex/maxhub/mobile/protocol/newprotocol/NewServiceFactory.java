/*
 * Creates the newer-protocol object for each service interface that ServiceFactory declares. Every
 * method builds a fresh object on each call and the factory keeps no state, so repeated calls give
 * separate instances. Which objects a caller gets depends only on which factory it was handed,
 * since all of them are returned through the base interfaces.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol;

import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.MediaControl;
import com.evrebex.maxhub.mobile.protocol.base.MenuMonitor;
import com.evrebex.maxhub.mobile.protocol.base.Mirror;
import com.evrebex.maxhub.mobile.protocol.base.MirrorDataSender;
import com.evrebex.maxhub.mobile.protocol.base.PhotoBrowse;
import com.evrebex.maxhub.mobile.protocol.base.PhotoMonitor;
import com.evrebex.maxhub.mobile.protocol.base.RemoteControl;
import com.evrebex.maxhub.mobile.protocol.base.ServiceFactory;
import com.evrebex.maxhub.mobile.protocol.newprotocol.command.NewCommandService;
import com.evrebex.maxhub.mobile.protocol.newprotocol.control.NewMediaControlService;
import com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.NewMirrorService;
import com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.NewPhotoMonitorService;
import com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection.NewMirrorDataSender;
import com.evrebex.maxhub.mobile.protocol.newprotocol.photo.NewPhotoBrowseService;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.RemoteControlService;

public class NewServiceFactory implements ServiceFactory {

    @Override
    public Command.Service createCommandService() {
        return new NewCommandService();
    }

    @Override
    public Mirror.Service createMirrorService() {
        return new NewMirrorService();
    }

    @Override
    public MediaControl.Service createMediaControlService() {
        return new NewMediaControlService();
    }

    @Override
    public PhotoBrowse.Service createPhotoBrowseService() {
        return new NewPhotoBrowseService();
    }

    @Override
    public PhotoMonitor.Service createPhotoMonitorService() {
        return new NewPhotoMonitorService();
    }

    /**
     * Each call builds a NewMenuMonitorService whose constructor registers with the command
     * service and EventManager, so every call adds one more registered listener to both.
     */
    @Override
    public MenuMonitor.Service createConnetMonitorService() {
        return new NewMenuMonitorService();
    }

    /**
     * Returns a sender rather than a service, matching the MirrorDataSender.Sender contract.
     */
    @Override
    public MirrorDataSender.Sender createMirrorDataSender() {
        return new NewMirrorDataSender();
    }

    @Override
    public RemoteControl.Service createRemoteTouchService() {
        return new RemoteControlService();
    }
}
