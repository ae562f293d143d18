/*
 * Maps the menu monitor contract onto the event channel and command service of the newer protocol.
 * Remote-control requests go out through EventManager as Events of the remote-control type.
 * Incoming events are filtered so only success and occupied replies reach the MenuMonitor
 * listener, while disconnects come from the command service. Capability checks read the service
 * names CrcpManager stored on the last connect.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol;

import com.cvt.library.clog.CLog;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.MenuMonitor;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.Event;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.EventConstant;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.EventManager;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandResponse;
import com.google.gson.JsonObject;

import java.util.List;

public class NewMenuMonitorService implements MenuMonitor.Service {
    private static final String TAG = "NewMenuMonitorServic";

    private Command.Service mCommandServer;
    /**
     * Set by init and null until then, so callbacks that arrive earlier are dropped by the null
     * checks.
     */
    private MenuMonitor.Listener mListener;

    /**
     * Only the disconnect callback is acted on; command responses and errors are ignored here.
     */
    private CommandHandlerListener mCommandHandlerListener = new CommandHandlerListener() {
        @Override
        public void onReceiveCommandResponse(CommandResponse response) {
        }

        @Override
        public void onError(String err, int responseId) {
        }

        @Override
        public void onDisconnectServer() {
            CLog.i(TAG, "new connect monitor onDisconnectServcer");
            if (mListener != null) {
                mListener.onDisconnectServer();
            }
        }
    };

    /**
     * Every event from EventManager is passed to parseRemoteControlEvent for filtering.
     */
    private EventManager.OnEventListener mOnEventListener = new EventManager.OnEventListener() {
        @Override
        public void onEvent(Event event) {
            parseRemoteControlEvent(event);
        }
    };

    /**
     * Registers with both sources at construction, so callbacks can arrive before init supplies a
     * listener.
     */
    public NewMenuMonitorService() {
        mCommandServer = ClientManager.getInstance().getCommandService();
        mCommandServer.register(mCommandHandlerListener);
        EventManager.getInstance().registerListener(mOnEventListener);
    }

    @Override
    public void init(MenuMonitor.Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void requestRemoteControl() {
        Event event = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_REQUEST, null);
        EventManager.getInstance().sendEvent(event);
    }

    @Override
    public void requestForceRemoteControl() {
        // Same shape as requestRemoteControl but with the force id, and likewise no body.
        Event event = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_FORCE, null);
        EventManager.getInstance().sendEvent(event);
    }

    @Override
    public void requestRemoteControlVolumeSet(int volume) {
        // The volume travels as a JSON body; for example, 35 becomes {"volume":35}.
        JsonObject object = new JsonObject();
        object.addProperty("volume", volume);
        String volumeStr = object.toString();
        CLog.i(TAG, "requestSetSysVolume volumeStr " + volumeStr);
        Event event = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_VOL_SET, volumeStr);
        EventManager.getInstance().sendEvent(event);
    }

    @Override
    public void requestRemoteControlVolumeGet() {
        Event event = new Event(EventConstant.EVENT_VERSION,
                EventConstant.TYPE_REMOTE_CONTROL, EventConstant.ID_REMOTE_CONTROL_VOL_GET, null);
        EventManager.getInstance().sendEvent(event);
    }

    @Override
    public boolean isServerSupportMirror() {
        // True only after a connect whose server listed this name; before any connect the list is
        // empty and the result is false.
        return CrcpManager.getInstance().getServerServices().contains(ServiceType.SERVICE_MIRROR);
    }

    @Override
    public boolean isServerSupportPhoto() {
        return CrcpManager.getInstance().getServerServices().contains(ServiceType.SERVICE_PHOTO);
    }

    @Override
    public boolean isServerSupportMedia() {
        return CrcpManager.getInstance().getServerServices().contains(ServiceType.SERVICE_MEDIA);
    }

    @Override
    public boolean isServerSupportRemoteController() {
        // Remote control needs both the remote input and the remote video service; either one
        // alone gives false.
        List<String> services = CrcpManager.getInstance().getServerServices();
        return services.contains(ServiceType.SERVICE_REMOTE_CONTROLLER) &&
                services.contains(ServiceType.SERVICE_REMOTE_VIDEO);
    }


    /**
     * Only the success and occupied ids reach the listener; every other event id is ignored.
     */
    private void parseRemoteControlEvent(Event event) {
        switch (event.getId()) {
            case EventConstant.ID_REMOTE_CONTROL_SUCCESS:
                if (mListener != null) {
                    mListener.onRemoteControlSuccess();
                }
                break;
            case EventConstant.ID_REMOTE_CONTROL_OCCUPIED:
                if (mListener != null) {
                    mListener.onRemoteControlOccupied(event.getBody());
                }
                break;
            default:
                break;
        }
    }
}
