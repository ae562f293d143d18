/*
 * Sends photo display, zoom and exit commands through the command service and maps the server's
 * photo replies onto PhotoBrowse.Listener calls. The handler is registered in the constructor, and
 * the dispatch code calls mListener without a null check. init must therefore set the listener
 * before any photo reply arrives. Replies are filtered by the photo command type, then
 * parsePhotoCommand picks a handler by command id. Any id it does not list, the progress id among
 * them, falls to default and is ignored here.
 */
package com.evrebex.maxhub.mobile.protocol.old.photo;

import android.util.Log;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.PhotoBrowse;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandConstants;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandRequest;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandResponse;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoPlayInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.ResponseInfo;
import com.evrebex.maxhub.mobile.protocol.old.utils.CommandUtil;
import com.google.protobuf.InvalidProtocolBufferException;

public class OldPhotoBrowseService implements PhotoBrowse.Service  {
    private static final String TAG = "OldPhotoBrowseService";
    private Command.Service mCommandServer;
    private PhotoBrowse.Listener mListener;

    public OldPhotoBrowseService() {
        mCommandServer = ClientManager.getInstance().getCommandService();
        mCommandServer.register(mCommandHandlerListener);
    }

    @Override
    public void init(PhotoBrowse.Listener photoListener) {
        this.mListener = photoListener;
    }

    @Override
    public void sendPhotoShowCommand(String photoPath,
                                     int port, String fileName, int orientation,
                                     double maxZoomRate) {
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_PHOTO,
                CommandConstants.COMMAND_ID_PHOTO_PLAY,
                PhotoPlayInfo.PlayBody.newBuilder().setPort(port).setUri(fileName)
                        .setAnimation(orientation).setMaxZoomIn(maxZoomRate).build());
        mCommandServer.sendRequest(request);
    }

    @Override
    public void sendPhotoScaleCommand(double x, double y, double zoomRate) {
        // Builds the same ScaleBody message that parsePhotoScaleResponse reads from the server,
        // with x and y as the centre and zoomRate as the scale.
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_PHOTO,
                CommandConstants.COMMAND_ID_PHOTO_SCALE,
                PhotoScaleInfo.ScaleBody.newBuilder().setCenterX(x).setCenterY(y).setScale(zoomRate).build());
        mCommandServer.sendRequest(request);
    }

    @Override
    public void sendExitPhotoCommand() {
        Log.i(TAG, "sendExitPhotoCommand");
        // This is the same exit request that OldPhotoMonitorService.sendPhotoBrowseStop sends.
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_PHOTO,
                CommandConstants.COMMAND_ID_PHOTO_EXIT);
        mCommandServer.sendRequest(request);
    }

    private CommandHandlerListener mCommandHandlerListener = new CommandHandlerListener() {

        @Override
        public void onError(String msg, int res) {
        }

        @Override
        public void onReceiveCommandResponse(CommandResponse response) {
            // OldPhotoMonitorService also receives every photo response. The progress id is left
            // to it.
            if (response.getCommandType() == CommandConstants.COMMAND_TYPE_PHOTO) {
                parsePhotoCommand(response);
            }
        }

        @Override
        public void onDisconnectServer() {
        }
    };

    private void parsePhotoCommand(CommandResponse response) {
        switch (response.getCommandId()) {
            case CommandConstants.COMMAND_ID_PHOTO_SERVER_RESPONSE:
                onHandlePhotoBrowseResponse(response);
                break;
            case CommandConstants.COMMAND_ID_PHOTO_SERVER_EXIT:
                mListener.onExitPhotoByServer();
                break;
            case CommandConstants.COMMAND_ID_PHOTO_SERVER_SCALE:
                parsePhotoScaleResponse(response.getBody());
                break;
            default:
                break;
        }
    }

    private void onHandlePhotoBrowseResponse(CommandResponse response) {
        ResponseInfo.ResponseBody responseBody;

        // If parsing fails the status stays 0, so the switch below acts on 0 just as if the server
        // had sent it.
        int responseStatus = 0;
        try {
            responseBody = ResponseInfo.ResponseBody.parseFrom(response.getBody());
            responseStatus = responseBody.getResultType();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        switch (responseStatus) {
            case CommandConstants.RESPONSE_SUCCESS:
                mListener.onPhotoSuccess();
                break;
            case CommandConstants.RESPONSE_FAILURE:
                mListener.onPhotoFail();
                break;
            case CommandConstants.RESPONSE_OUT_OF_RANGE:
                // -1 is passed because nothing from the reply body is read for this case.
                mListener.onOutOfRange(-1);
                break;
            // Any other status produces no callback.
            default:
                break;
        }
    }

    private void parsePhotoScaleResponse(byte[] data) {
        try {
            PhotoScaleInfo.ScaleBody photoInfo = null;
            photoInfo = PhotoScaleInfo.ScaleBody.parseFrom(
                    data);
            double x = photoInfo.getCenterX();
            double y = photoInfo.getCenterY();
            double scale = photoInfo.getScale();
            // The centre and scale sent by the server reach the listener unchanged.
            mListener.onScale(x, y, scale);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
