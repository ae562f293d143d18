/*
 * Drives screen mirroring over the command service by sending start, stop and orientation commands
 * and turning the server's projection replies into Mirror.Listener calls. The constructor
 * registers the handler with the command service, so replies can arrive before init supplies the
 * listener. Because the handlers call mListener without a null check, init has to run before any
 * projection reply comes in. Replies are filtered by command type, then routed by command id in
 * onHandleProjectionCommand, and each protobuf body is parsed before the listener is called.
 */
package com.evrebex.maxhub.mobile.protocol.old.mirror;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.Mirror;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandConstants;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandRequest;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandResponse;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.CameraInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.ProjectionResponseInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.ResolutionInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.ScreenDisplayInfo;
import com.evrebex.maxhub.mobile.protocol.old.utils.CommandUtil;
import com.google.protobuf.InvalidProtocolBufferException;

public class OldMirrorService implements Mirror.Service {
    private static final String TAG = "OldMirrorService";
    /**
     * Taken once from ClientManager in the constructor and used both to send requests and to
     * receive replies.
     */
    private Command.Service mCommandServer;
    private Mirror.Listener mListener;

    public OldMirrorService() {
        mCommandServer = ClientManager.getInstance().getCommandService();
        mCommandServer.register(mCommandHandlerListener);
    }

    @Override
    public void init(Mirror.Listener listener) {
        mListener = listener;
    }

    /**
     * 发送镜像命令
     */
    @Override
    public void sendStartMirrorCommand() {
        ScreenDisplayInfo.ScreenDisplayBody screenDisplayBody = ScreenDisplayInfo.ScreenDisplayBody.newBuilder()
                .setDisplayMode(0).build();
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_SCREEN_PROJECTION,
                CommandConstants.COMMAND_ID_PROJECTION_START,
                screenDisplayBody);
        // Nothing is returned here. The result comes back later as the start-response id and is
        // handled in onHandleProjectionResponse.
        mCommandServer.sendRequest(request);
    }

    /**
     * 发送结束镜像命令
     */
    @Override
    public void sendStopMirrorCommand() {
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_SCREEN_PROJECTION,
                CommandConstants.COMMAND_ID_PROJECTION_EXIT);
        mCommandServer.sendRequest(request);
    }

    /**
     * 发送屏幕选转信息
     */
    @Override
    public void sendOrientationChangeCommand(int width,int height) {
        // Orientation is always sent as 1, and only the width and height given by the caller vary.
        CameraInfo.WindowBody windowBody = CameraInfo.WindowBody.newBuilder()
                .setOrientation(1)
                .setScreenWidth(width)
                .setScreenHeight(height)
                .build();
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_SCREEN_PROJECTION,
                CommandConstants.COMMAND_ID_PROJECTION_CHANGE_DIRECTION, windowBody);
        mCommandServer.sendRequest(request);
    }

    /**
     * No request is sent, so the setting has no effect on the server.
     */
    @Override
    public void keepAspectRatio(boolean keepAspectRatio) {
        // 尚不支持
    }

    /**
     * The field initializer runs before the constructor body, so this handler already exists when
     * register is called.
     */
    private CommandHandlerListener mCommandHandlerListener = new CommandHandlerListener() {

        @Override
        public void onError(String message, int code) {
        }

        @Override
        public void onReceiveCommandResponse(CommandResponse response) {
            // The command service is shared with other services, so only projection traffic is
            // handled here and everything else is ignored.
            if (response.getCommandType() == CommandConstants.COMMAND_TYPE_SCREEN_PROJECTION) {
                onHandleProjectionCommand(response);
            }
        }

        @Override
        public void onDisconnectServer() {
        }
    };

    private void onHandleProjectionCommand(CommandResponse response) {
        switch (response.getCommandId()) {
            case CommandConstants.COMMAND_ID_PROJECTION_SERVER_START_RESPONSE:// 开始镜像回执
                onHandleProjectionResponse(response);
                break;
            case CommandConstants.COMMAND_ID_PROJECTION_SERVER_EXIT:// 服务器关闭镜像
                mListener .onMirrorExitByServer();
                break;
            // A resend-IDR message falls through to the same handling as a resolution change, and
            // its body is parsed as a ResolutionBody.
            case CommandConstants.COMMAND_ID_PROJECTION_SERVER_RESEND_IDR:
            case CommandConstants.COMMAND_ID_PROJECTION_SERVER_CHANGE_RESOLUTION:
                onChangeResolution(response);
                break;
            default:
                break;
        }
    }

    private void onChangeResolution(CommandResponse response) {
        try {
            ResolutionInfo.ResolutionBody resolutionBody = ResolutionInfo.ResolutionBody.parseFrom(response.getBody());
            // A missing field reads as the protobuf default 0. A reply of width 1920 and height 0
            // therefore reports nothing.
            if (resolutionBody.getScreenWidth() != 0
                    && resolutionBody.getScreenHeight() != 0) {
                mListener.onResolutionChange(resolutionBody.getScreenWidth(),
                        resolutionBody.getScreenHeight());
            }
        } catch (InvalidProtocolBufferException er) {
        }
    }

    private void onHandleProjectionResponse(CommandResponse response) {
        try {
            ProjectionResponseInfo.ResponseBody
                    responseBody = ProjectionResponseInfo.ResponseBody.parseFrom(response.getBody());
            switch (responseBody.getResuleType()) {
                case CommandConstants.RESPONSE_SUCCESS:
                    // The video port is taken from the reply and passed on unchanged.
                    mListener.onMirrorSuccess(responseBody.getVideoPort());
                    break;
                case CommandConstants.RESPONSE_OUT_OF_RANGE:
                    mListener.onOutOfRange();
                    break;
                case CommandConstants.RESPONSE_FAILURE:
                    mListener.onMirrorFail();
                    break;
                // Result types other than the three handled ones produce no callback.
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            // An unreadable start reply counts as a failure, unlike the resolution handler, which
            // stays silent.
            mListener.onMirrorFail();
        }
    }
}
