/*
 * Sends video playback commands over the shared command service and turns the server's video-type
 * responses into MediaControl.Listener callbacks. Each request is built by
 * CommandUtil.initCommandRequest from the video command type, a command id and an optional
 * protobuf body, then passed to the command service's sendRequest. Replies arrive through the
 * CommandHandlerListener that the constructor registers. Construction therefore needs
 * ClientManager to hold the command service already, and init must supply the listener before any
 * reply comes in.
 */
package com.evrebex.maxhub.mobile.protocol.old.control;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.MediaControl;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandConstants;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandRequest;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandResponse;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.MovieInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.ResponseInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.VideoPlayTimeInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.VideoProgressInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.VideoVolumeInfo;
import com.evrebex.maxhub.mobile.protocol.old.utils.CommandUtil;
import com.google.protobuf.InvalidProtocolBufferException;

public class OldMediaControlService implements MediaControl.Service{

    private static final String TAG = "OldMediaControlService";

    private Command.Service mCommandServer;
    private MediaControl.Listener mListener;
    /**
     * Sees every decoded response on the shared handler and acts only on video-type ones;
     * disconnects and errors are left to other listeners.
     */
    private CommandHandlerListener mCommandHandlerListener = new CommandHandlerListener() {
        @Override
        public void onReceiveCommandResponse(CommandResponse response) {
            if (response.getCommandType() == CommandConstants.COMMAND_TYPE_VIDEO) {
                parseVideoCommand(response);
            }
        }

        @Override
        public void onDisconnectServer() {

        }

        @Override
        public void onError(String error, int errorCode) {

        }
    };

    public OldMediaControlService() {
        // Registering here puts this listener into the command service's handler list, so video
        // replies reach it on the current and later connections.
        mCommandServer = ClientManager.getInstance().getCommandService();
        mCommandServer.register(mCommandHandlerListener);
    }

    @Override
    public void init(MediaControl.Listener listener) {
        this.mListener = listener;
    }

    /**
     * host is not put into the request; only port, ftpUri, videoName and videoType go into the
     * Movie body, sent with command id 0x01.
     */
    @Override
    public void sendMediaShowCommand(String host, int port, String ftpUri, String videoName,
                                     int videoType) {
        // A NullPointerException from building or sending, such as one raised by a protobuf
        // builder given a null ftpUri or videoName, is reported to the listener as onMediaFail
        // instead of being thrown to the caller.
        try {
            CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_VIDEO,
                    (byte) 0x01,
                    MovieInfo.Movie.newBuilder()
                            .setPort(port)
                            .setUri(ftpUri)
                            .setName(videoName)
                            .setType(videoType)
                            .build());
            mCommandServer.sendRequest(request);
        } catch (NullPointerException e) {
            // FIXME Using null pointer to smooth execute.
            mListener.onMediaFail();
        }
    }

    @Override
    public void sendChangeVolumeCommand(int value) {
        // The volume value goes into the body unchanged; its range is not checked here.
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_VIDEO,
                CommandConstants.COMMAND_ID_CHANGE_VOLUME,
                VideoVolumeInfo.VolumeBody.newBuilder()
                        .setVolumeValue(value)
                        .build());
        mCommandServer.sendRequest(request);
    }

    @Override
    public void sendMediaStartCommand() {
        // Play, pause and exit requests carry only the type and id, with no body.
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_VIDEO,
                CommandConstants.COMMAND_ID_PLAY);
        mCommandServer.sendRequest(request);
    }

    @Override
    public void sendMediaPauseCommand() {
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_VIDEO,
                CommandConstants.COMMAND_ID_PAUSE);
        mCommandServer.sendRequest(request);
    }

    @Override
    public void sendMediaProgressCommand(double value) {
        // The progress is sent as a double with no range check, in whatever unit the caller uses.
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_VIDEO,
                CommandConstants.COMMAND_ID_CHANGE_PROGRESS,
                VideoProgressInfo.ProgressBody.newBuilder().setProgress(value).build());
        mCommandServer.sendRequest(request);
    }

    @Override
    public void sendExitMediaCommand() {
        CommandRequest request = CommandUtil.initCommandRequest(CommandConstants.COMMAND_TYPE_VIDEO,
                CommandConstants.COMMAND_ID_EXIT);
        mCommandServer.sendRequest(request);
    }

    private void parseVideoCommand(CommandResponse response) {
        // Ids 0x65 and above come from the server. Unknown ids are ignored. mListener must be set
        // through init before any video response arrives.
        switch (response.getCommandId()) {
            case CommandConstants.COMMAND_ID_VIDEO_RESPONSE:
                // send video media command response
                parseVideoResponse(response.getBody());
                break;
            case CommandConstants.COMMAND_ID_PLAY_TIME_REPLY:
                // video playing
                parseVideoPlayTime(response.getBody());
                break;
            case CommandConstants.COMMAND_ID_SERVER_PAUSE:
                // video pause in server
                mListener.onMediaPause();
                break;
            case CommandConstants.COMMAND_ID_SERVER_PLAY:
                // video continue in server
                mListener.onMediaPlay();
                break;
            case CommandConstants.COMMAND_ID_SERVER_EXIT:
                // video stop in server
                mListener.onExitMediaByServer();
                break;
        }
    }

    /**
     * RESPONSE_SUCCESS, RESPONSE_FAILURE and RESPONSE_OUT_OF_RANGE each map to one callback; any
     * other result type is ignored. A body that cannot be parsed is also reported as onMediaFail.
     */
    private void parseVideoResponse(byte[] body) {
        try {
            ResponseInfo.ResponseBody playRequest = ResponseInfo.ResponseBody.parseFrom(body);
            switch (playRequest.getResultType()) {
                case CommandConstants.RESPONSE_SUCCESS:
                    mListener.onMediaSuccess();
                    break;
                case CommandConstants.RESPONSE_FAILURE:
                    // media Exception
                    mListener.onMediaFail();
                    break;
                case CommandConstants.RESPONSE_OUT_OF_RANGE:
                    // touch event out of Range
                    mListener.onOutOfRange();
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            mListener.onMediaFail();
            e.printStackTrace();
        }
    }

    /**
     * A body that cannot be parsed is only printed, so the listener gets no play-time update for
     * that reply.
     */
    private void parseVideoPlayTime(byte[] body) {
        try {
            VideoPlayTimeInfo.PlayTimeBody timeBody = VideoPlayTimeInfo.PlayTimeBody.parseFrom(body);
            mListener.onMediaPlayTime(timeBody.getPlayTime());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
