package crcpcore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the native core of CRCP (libmirror_video_android and its siblings), which can't be
 * had: the phone's side of a session with a panel over {@link Frames}. connect sends hello (device
 * id, auth key, protocol version, the phone's services and device info) and waits for welcome
 * (session id, the panel's services, version and device info) or refused; both sides ping each
 * other, and a silence longer than the heartbeat timeout ends the session. The services (photo,
 * media, mirror, events, touch) send their messages through it and register handlers for the
 * panel's.
 */
public final class CrcpCore {
    /** The protocol version of this side, compared with the panel's. */
    public static final int VERSION = 2;
    /** connect's error codes: no connection, refused (auth), no answer in time. */
    public static final int ERROR_CONNECT = -1;
    public static final int ERROR_REFUSED = -2;
    public static final int ERROR_TIMEOUT = -3;

    public interface ConnectCallback {
        void onConnected(String sessionId, String[] services);

        void onError(int code);
    }

    public interface SessionListener {
        void onDisconnected(String sessionId);

        void onError(String sessionId, int code);
    }

    public interface MessageHandler {
        void onMessage(String sessionId, JSONObject message);
    }

    public interface VideoHandler {
        void onVideo(String sessionId, long value, byte[] data);
    }

    /** What the phone says of itself in hello. */
    public interface DeviceInfoProvider {
        JSONObject getDeviceInfo();
    }

    private static final CrcpCore INSTANCE = new CrcpCore();

    private final Map<String, List<MessageHandler>> mHandlers = new ConcurrentHashMap<>();
    private final List<VideoHandler> mVideoHandlers = new CopyOnWriteArrayList<>();
    private final Map<String, Session> mSessions = new ConcurrentHashMap<>();
    private volatile String mCurrentSession;
    private volatile SessionListener mListener;
    private volatile DeviceInfoProvider mDeviceInfoProvider;

    private CrcpCore() {
    }

    public static CrcpCore get() {
        return INSTANCE;
    }

    public void setListener(SessionListener listener) {
        mListener = listener;
    }

    public void setDeviceInfoProvider(DeviceInfoProvider provider) {
        mDeviceInfoProvider = provider;
    }

    /** Handles the panel's messages of that type ("t"). */
    public void on(String type, MessageHandler handler) {
        mHandlers.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(handler);
    }

    public void off(String type, MessageHandler handler) {
        List<MessageHandler> handlers = mHandlers.get(type);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }

    public void onVideo(VideoHandler handler) {
        mVideoHandlers.add(handler);
    }

    /**
     * Connects on a thread of its own and answers through the callback on it.
     */
    public void connect(final String ip, final int port, final String deviceId, final String authKey,
                        final int heartbeatTimeoutMs, final List<String> services,
                        final ConnectCallback callback) {
        Thread thread = new Thread(() -> {
            Session session = new Session(heartbeatTimeoutMs);
            int error = session.open(ip, port, deviceId, authKey, services);
            if (error != 0) {
                callback.onError(error);
                return;
            }
            mSessions.put(session.id, session);
            mCurrentSession = session.id;
            callback.onConnected(session.id, session.services);
            session.startReading();
        }, "crcp-connect");
        thread.start();
    }

    /** The session opened last, while it lasts; null otherwise. */
    public String currentSession() {
        String sessionId = mCurrentSession;
        return sessionId != null && mSessions.containsKey(sessionId) ? sessionId : null;
    }

    public String[] getServices(String sessionId) {
        Session session = sessionId == null ? null : mSessions.get(sessionId);
        return session == null ? new String[0] : session.services;
    }

    public int getPeerVersion(String sessionId) {
        Session session = sessionId == null ? null : mSessions.get(sessionId);
        return session == null ? VERSION : session.peerVersion;
    }

    /** The panel's device info from welcome, null for an unknown session. */
    public JSONObject getPeerDeviceInfo(String sessionId) {
        Session session = sessionId == null ? null : mSessions.get(sessionId);
        return session == null ? null : session.peerDevice;
    }

    public void close(String sessionId) {
        Session session = sessionId == null ? null : mSessions.remove(sessionId);
        if (session != null) {
            session.send(message("bye"));
            session.shutdown();
        }
    }

    /** A message of that type, to fill and send. */
    public static JSONObject message(String type) {
        JSONObject message = new JSONObject();
        try {
            message.put("t", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return message;
    }

    /** A message of that type with the given keys and values, in turn. */
    public static JSONObject message(String type, Object... keysAndValues) {
        JSONObject message = message(type);
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                message.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return message;
    }

    /** A message of that type carrying a command ("cmd") and the given keys and values, in turn. */
    public static JSONObject command(String type, String command, Object... keysAndValues) {
        JSONObject message = message(type, keysAndValues);
        try {
            message.put("cmd", command);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return message;
    }

    /** @return false when the session is gone */
    public boolean send(String sessionId, JSONObject message) {
        Session session = sessionId == null ? null : mSessions.get(sessionId);
        return session != null && session.send(message);
    }

    /** @return false when the session is gone */
    public boolean sendVideo(String sessionId, long value, byte[] data, int offset, int length) {
        Session session = sessionId == null ? null : mSessions.get(sessionId);
        return session != null && session.sendVideo(value, data, offset, length);
    }

    private void dispatch(String sessionId, Frames.Frame frame) {
        if (frame.kind == Frames.REMOTE_VIDEO) {
            for (VideoHandler handler : mVideoHandlers) {
                handler.onVideo(sessionId, frame.value, frame.data);
            }
            return;
        }
        if (frame.kind != Frames.JSON) {
            return;
        }
        JSONObject message;
        try {
            message = new JSONObject(frame.text());
        } catch (JSONException e) {
            return;
        }
        List<MessageHandler> handlers = mHandlers.get(message.optString("t"));
        if (handlers != null) {
            for (MessageHandler handler : handlers) {
                handler.onMessage(sessionId, message);
            }
        }
    }

    private static boolean isBye(Frames.Frame frame) {
        try {
            return frame.kind == Frames.JSON && "bye".equals(new JSONObject(frame.text()).optString("t"));
        } catch (JSONException e) {
            return false;
        }
    }

    private final class Session {
        private final int heartbeatTimeoutMs;
        private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor();
        private Socket socket;
        private DataInputStream in;
        private DataOutputStream out;
        private volatile long lastHeard;
        private volatile boolean closed;
        String id;
        String[] services = new String[0];
        int peerVersion = VERSION;
        JSONObject peerDevice;

        Session(int heartbeatTimeoutMs) {
            this.heartbeatTimeoutMs = heartbeatTimeoutMs > 0 ? heartbeatTimeoutMs : 13000;
        }

        int open(String ip, int port, String deviceId, String authKey, List<String> clientServices) {
            try {
                socket = new Socket();
                socket.connect(new InetSocketAddress(ip, port), 3000);
                socket.setSoTimeout(heartbeatTimeoutMs);
                in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                JSONObject hello = message("hello")
                        .put("uuid", deviceId)
                        .put("auth", authKey)
                        .put("version", VERSION)
                        .put("services", new JSONArray(clientServices));
                DeviceInfoProvider provider = mDeviceInfoProvider;
                if (provider != null) {
                    hello.put("device", provider.getDeviceInfo());
                }
                Frames.writeJson(out, hello.toString());
                JSONObject answer = new JSONObject(Frames.read(in).text());
                if (!"welcome".equals(answer.optString("t"))) {
                    shutdown();
                    return ERROR_REFUSED;
                }
                id = answer.getString("session");
                JSONArray list = answer.optJSONArray("services");
                services = new String[list == null ? 0 : list.length()];
                for (int i = 0; i < services.length; i++) {
                    services[i] = list.getString(i);
                }
                peerVersion = answer.optInt("version", VERSION);
                peerDevice = answer.optJSONObject("device");
                return 0;
            } catch (java.net.SocketTimeoutException e) {
                shutdown();
                return ERROR_TIMEOUT;
            } catch (IOException | JSONException e) {
                shutdown();
                return ERROR_CONNECT;
            }
        }

        void startReading() {
            lastHeard = System.currentTimeMillis();
            long period = Math.max(500, heartbeatTimeoutMs / 3);
            heartbeat.scheduleAtFixedRate(() -> send(message("ping")), 0, period, TimeUnit.MILLISECONDS);
            Thread reader = new Thread(this::readLoop, "crcp-session-" + id);
            reader.start();
        }

        private void readLoop() {
            boolean timedOut = false;
            try {
                while (!closed) {
                    Frames.Frame frame = Frames.read(in);
                    lastHeard = System.currentTimeMillis();
                    if (isBye(frame)) {
                        break;
                    }
                    dispatch(id, frame);
                }
            } catch (java.net.SocketTimeoutException e) {
                timedOut = true;
            } catch (IOException e) {
                // the panel went away
            }
            boolean wasOpen = !closed;
            mSessions.remove(id);
            shutdown();
            SessionListener listener = mListener;
            if (wasOpen && listener != null) {
                if (timedOut) {
                    listener.onError(id, ERROR_TIMEOUT);
                }
                listener.onDisconnected(id);
            }
        }

        boolean send(JSONObject message) {
            if (closed) {
                return false;
            }
            try {
                Frames.writeJson(out, message.toString());
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        boolean sendVideo(long value, byte[] data, int offset, int length) {
            if (closed) {
                return false;
            }
            try {
                Frames.writeVideo(out, Frames.MIRROR_VIDEO, value, data, offset, length);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void shutdown() {
            closed = true;
            heartbeat.shutdownNow();
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                // closing anyway
            }
        }
    }
}
