/*
 * Adapts MirrorDataSender.Sender to the shared DataController. Only sendPackage does anything;
 * connect, clearBuffers and disconnect are empty.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection;

import com.evrebex.maxhub.mobile.protocol.base.MirrorDataSender;

public class NewMirrorDataSender implements MirrorDataSender.Sender {
    private static final String TAG = "NewMirrorDataSender";

    @Override
    public void connectToServer(String ip, int port, MirrorDataSender.Listener mirrorDataSender) {

    }

    @Override
    public void sendPackage(byte[] bytes, int frameIndex, int blockIndex) {
        // The arguments go positionally to the controller as length and flag. The controller drops
        // them until the video sender has started it.
        DataSource.getInstance().getDataController().sendPackage(bytes, frameIndex, blockIndex);
    }

    @Override
    public void clearBuffers() {
    }

    @Override
    public void disconnect() {

    }
}
