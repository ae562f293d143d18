/*
 * Service names a server may report on connect; NewMenuMonitorService checks CrcpManager's stored
 * list against these strings.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol;

public interface ServiceType {
    String SERVICE_MEDIA = "media_transfer.s";
    String SERVICE_PHOTO = "photo_transfer.s";
    String SERVICE_MIRROR = "video_mirror.c";

    String SERVICE_REMOTE_CONTROLLER = "remote_input.s";
    String SERVICE_REMOTE_VIDEO = "video_mirror.s";
}
