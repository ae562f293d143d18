package com.evrebex.maxhub.mobile.protocol.old.photo;

import android.util.Log;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.PhotoBrowse;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandRequest;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandResponse;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoPlayInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.ResponseInfo;
import com.evrebex.maxhub.mobile.protocol.old.utils.CommandUtil;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Turns PhotoBrowse.Service calls into command-type 9 requests and handles type-9 responses 101,
 * 102 and 104.
 */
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
        CommandRequest request = CommandUtil.initCommandRequest((byte) 9,
                (byte) 1,
                PhotoPlayInfo.PlayBody.newBuilder().setPort(port).setUri(fileName)
                        .setAnimation(orientation).setMaxZoomIn(maxZoomRate).build());
        mCommandServer.sendRequest(request);
    }

    @Override
    public void sendPhotoScaleCommand(double x, double y, double zoomRate) {
        CommandRequest request = CommandUtil.initCommandRequest((byte) 9,
                (byte) 4,
                PhotoScaleInfo.ScaleBody.newBuilder().setCenterX(x).setCenterY(y).setScale(zoomRate).build());
        mCommandServer.sendRequest(request);
    }

    @Override
    public void sendExitPhotoCommand() {
        Log.i(TAG, "sendExitPhotoCommand");
        // This is the same 9/2 request that OldPhotoMonitorService.sendPhotoBrowseStop sends.
        CommandRequest request = CommandUtil.initCommandRequest((byte) 9,
                (byte) 2);
        mCommandServer.sendRequest(request);
    }

    private CommandHandlerListener mCommandHandlerListener = new CommandHandlerListener() {

        @Override
        public void onError(java.lang.String msg, int res) {
        }

        @Override
        public void onReceiveCommandResponse(CommandResponse response) {
            // OldPhotoMonitorService also receives every type-9 response. Id 103 is left to it.
            if (response.getCommandType() == 9) {
                parseVideoCommand(response);
            }
        }

        @Override
        public void onDisconnectServer() {
        }
    };

    private void parseVideoCommand(CommandResponse response) {
        switch (response.getCommandId()) {
            case 101:
                onHandlePhotoBrowseResponse(response);
                break;
            case 102:
                mListener.onExitPhotoByServer();
                break;
            case 104:
                parsePhotoScaleResponse(response.getBody());
                break;
            default:
                break;
        }
    }

    private void onHandlePhotoBrowseResponse(CommandResponse response) {
        ResponseInfo.ResponseBody responseBody;

        // Stays 0 when the body fails to parse. 0 matches no case, so a bad receipt produces no
        // callback.
        int responseStatus = 0;
        try {
            responseBody = ResponseInfo.ResponseBody.parseFrom(response.getBody());
            responseStatus = responseBody.getResultType();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        switch (responseStatus) {
            case 1:
                mListener.onPhotoSuccess();
                break;
            case -100:
                mListener.onPhotoFail();
                break;
            case -101:
                // The receipt carries no count, so -1 is passed.
                mListener.onOutOfRange(-1);
                break;
            default:
                break;
        }
    }

    /**
     * The body uses the same ScaleBody layout that sendPhotoScaleCommand sends. Parse failures are
     * logged and produce no callback.
     */
    private void parsePhotoScaleResponse(byte[] data) {
        try {
            PhotoScaleInfo.ScaleBody photoInfo = null;
            photoInfo = PhotoScaleInfo.ScaleBody.parseFrom(
                    data);
            double x = photoInfo.getCenterX();
            double y = photoInfo.getCenterY();
            double scale = photoInfo.getScale();
            mListener.onScale(x, y, scale);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
