/*
 * Forwards the server's photo progress messages to PhotoMonitor.Listener and can ask the server to
 * end photo browsing. The handler is registered with the command service on construction.
 * mListener is read fresh for each reply, so init may come later or pass null to silence
 * callbacks. Only replies that carry both the photo command type and the progress id reach the
 * listener.
 */
package com.evrebex.maxhub.mobile.protocol.old.photo;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.PhotoMonitor;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandConstants;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandRequest;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandResponse;
import com.evrebex.maxhub.mobile.protocol.old.utils.CommandUtil;

public class OldPhotoMonitorService implements PhotoMonitor.Service {
    private static final String TAG = "OldPhotoMonitorService";
    private Command.Service mCommandServer;
    private PhotoMonitor.Listener mListener;

    public OldPhotoMonitorService() {
        mCommandServer = ClientManager.getInstance().getCommandService();
        mCommandServer.register(mCommandHandlerListener);
    }

    @Override
    public void init(PhotoMonitor.Listener listener) {
        mListener = listener;
    }

    @Override
    public void sendPhotoBrowseStop() {
        // This is the same exit request as OldPhotoBrowseService.sendExitPhotoCommand.
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_PHOTO,
                CommandConstants.COMMAND_ID_PHOTO_EXIT);
        mCommandServer.sendRequest(request);
    }

    /**
     * Built by the field initializer before the constructor body runs, so register receives a
     * ready handler.
     */
    private CommandHandlerListener mCommandHandlerListener = new CommandHandlerListener() {
        @Override
        public void onError(String msg, int res) {
        }
        @Override
        public void onReceiveCommandResponse(CommandResponse response) {
            // the photo list sets no listener (null) when it closes
            if (response.getCommandType() == CommandConstants.COMMAND_TYPE_PHOTO &&
                    response.getCommandId() == CommandConstants.COMMAND_ID_PHOTO_SERVER_PROGRESS
                    && mListener != null) {
                // Nothing from the reply body is read, and the callback takes no arguments.
                mListener.onPhotoProgress();
            }
        }
        @Override
        public void onDisconnectServer() {
        }
    };
}
