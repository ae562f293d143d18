/*
 * Offers one creation method per service contract, so callers obtain the command, menu, media,
 * mirror, photo and remote touch services from one factory.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 接口工厂
 */
public interface ServiceFactory {
    Command.Service createCommandService();

    MenuMonitor.Service createConnetMonitorService();

    MediaControl.Service createMediaControlService();

    MirrorDataSender.Sender createMirrorDataSender();

    Mirror.Service createMirrorService();

    PhotoBrowse.Service createPhotoBrowseService();

    PhotoMonitor.Service createPhotoMonitorService();

    RemoteControl.Service createRemoteTouchService();
}
