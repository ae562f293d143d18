package standin;

import com.evrebex.maxhub.aircode.AirCodeManager;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.CameraInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.ConnectResponseInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.MovieInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoPlayInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.PhotoScaleInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.ProjectionResponseInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.RequestConnectInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.ResponseInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.VideoPlayTimeInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.VideoProgressInfo;
import com.evrebex.maxhub.mobile.protocol.old.protobuf.VideoVolumeInfo;
import com.google.protobuf.MessageLite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import crcpcore.CrcpCore;
import crcpcore.Frames;

/**
 * Stand-in for the panel (the conference display), which is a device: one program, listening on
 * 127.0.0.1 only, that speaks the old protocol (Netty + protobuf frames, and a second connection
 * for mirror video) on one port and the new one (the CRCP stand-in's framing) on another. On start
 * it prints the QR texts (mh1 for the old port, mh2 for the new one) and the PIN that lead to it,
 * made with the app's own AirCodeManager, and announces itself over mDNS on the loopback address.
 * It prints a line for each command, event and touch it receives, fetches cast files from the
 * phone over HTTP and saves them, and saves mirror video as raw H.264, in its output folder.
 * <p>
 * Usage: java -Djava.library.path=target/native standin.Panel [--name NAME] [--old-port P]
 * [--new-port P] [--out FOLDER] [--password PW] [--refuse] [--safemode] [--occupied HOLDER]
 * [--protocol-version N] (the new protocol's version it answers with; the CRCP stand-in's by default)
 * <p>
 * Lines typed on its input act as the panel's user: "mirror-exit", "media-exit", "photo-exit",
 * "zoom CX CY SCALE", "size W H", "silent" (the links stay open, the panel answers nothing), "quit".
 */
public class Panel {
    private static final String HOST = "127.0.0.1";
    /** The key a session is opened with when no PIN was typed. */
    private static final String DEFAULT_AUTH_KEY = "MAXHUB";
    private static final String[] SERVICES = {"video_mirror.c", "media_transfer.s", "photo_transfer.s",
            "remote_input.s", "video_mirror.s"};

    final String name;
    final File out;
    final String password;
    final boolean refuse;
    final boolean safemode;
    final String occupiedBy;
    final int protocolVersion;
    volatile boolean silent;
    int oldPort;
    int newPort;
    String pin;
    private ServerSocket oldServer;
    private ServerSocket newServer;
    private volatile JmDNS jmdns;
    private final AtomicInteger fileCount = new AtomicInteger();
    private final CopyOnWriteArrayList<Session> sessions = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2);

    public Panel(Map<String, String> options) {
        name = options.getOrDefault("name", "MAXHUB-ROOM");
        out = new File(options.getOrDefault("out", "target/panel"));
        password = options.getOrDefault("password", "12345678");
        refuse = options.containsKey("refuse");
        safemode = options.containsKey("safemode");
        occupiedBy = options.get("occupied");
        protocolVersion = Integer.parseInt(options.getOrDefault("protocol-version", String.valueOf(CrcpCore.VERSION)));
        oldPort = Integer.parseInt(options.getOrDefault("old-port", "7385"));
        newPort = Integer.parseInt(options.getOrDefault("new-port", "7386"));
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("--")) {
                boolean flag = i + 1 >= args.length || args[i + 1].startsWith("--");
                options.put(args[i].substring(2), flag ? "" : args[++i]);
            }
        }
        Panel panel = new Panel(options);
        panel.start();
        panel.readCommands(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public void start() throws IOException {
        out.mkdirs();
        oldServer = new ServerSocket(oldPort, 8, InetAddress.getByName(HOST));
        newServer = new ServerSocket(newPort, 8, InetAddress.getByName(HOST));
        oldPort = oldServer.getLocalPort();
        newPort = newServer.getLocalPort();
        pin = AirCodeManager.generatePinCode(HOST, newPort, 2);
        log("panel " + name + " on " + HOST + ", old protocol port " + oldPort + ", new protocol port " + newPort);
        log("QR (old): " + qr(true));
        log("QR (new): " + qr(false));
        log("PIN: " + pin);
        accept(oldServer, OldSession::new);
        accept(newServer, NewSession::new);
        announce();
    }

    /** The QR text of the old protocol's port, or of the new one's. */
    public String qr(boolean oldProtocol) {
        return AirCodeManager.generateQrcodeContent(oldProtocol ? "1" : "2", HOST, HOST,
                oldProtocol ? oldPort : newPort, name, password);
    }

    /** The folder where the panel saves what it receives. */
    public File out() {
        return out;
    }

    public String pin() {
        return pin;
    }

    /** Whether the panel printed a line that contains the text. */
    public boolean printed(String text) {
        for (String line : printed) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Switches the panel off: no more connections, and the open ones are closed. */
    public void stop() throws IOException {
        oldServer.close();
        newServer.close();
        for (Session session : sessions) {
            session.close();
        }
        timer.shutdownNow();
        if (jmdns != null) {
            jmdns.close();
        }
        log("panel stopped");
    }

    private interface SessionFactory {
        Session create(Panel panel, Socket socket) throws IOException;
    }

    private void accept(ServerSocket server, SessionFactory factory) {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Session session = factory.create(this, socket);
                    sessions.add(session);
                    new Thread(() -> {
                        session.run();
                        sessions.remove(session);
                    }, "panel-session").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "panel-accept-" + server.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    /** mDNS on the loopback address: the app's nearby list finds the panel by it. */
    private void announce() {
        Thread thread = new Thread(() -> {
            try {
                jmdns = JmDNS.create(InetAddress.getByName(HOST), name);
                Map<String, String> txt = new HashMap<>();
                txt.put("version", "?mh1=");
                txt.put("receiver_mgnt_metadata",
                        Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)));
                jmdns.registerService(ServiceInfo.create("_maxhubmobile._tcp.local.", name, oldPort, 0, 0, txt));
                log("mDNS: _maxhubmobile._tcp. " + name + " port " + oldPort);
                if (oldServer.isClosed()) {
                    jmdns.close();
                }
            } catch (IOException e) {
                log("mDNS can't run here: " + e);
            }
        }, "panel-mdns");
        thread.setDaemon(true);
        thread.start();
    }

    void readCommands(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            user(line);
        }
        stop();
        System.exit(0);
    }

    /** What the panel's user does, as a typed line: "mirror-exit", "zoom CX CY SCALE", ... */
    public void user(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("silent")) {
            silent = true;
            log("panel silent");
        }
        for (Session session : sessions) {
            session.command(words);
        }
    }

    /** What the panel printed, in order. */
    public final List<String> printed = new CopyOnWriteArrayList<>();

    synchronized void log(String line) {
        printed.add(line);
        System.out.println(line);
        System.out.flush();
    }

    ScheduledFuture<?> every(long millis, Runnable task) {
        return timer.scheduleAtFixedRate(task, millis, millis, TimeUnit.MILLISECONDS);
    }

    /** Fetches http://ip:port/uri, the cast file, and saves it; null when it can't. */
    File fetch(String kind, String ip, int port, String uri) {
        String path = uri.startsWith("/") ? uri : "/" + uri;
        try {
            URL url = new URL("http", ip, port, path.replace(" ", "%20"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                log(kind + " fetch " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            String fileName = path.substring(path.lastIndexOf('/') + 1);
            File file = new File(out, kind + "-" + fileCount.incrementAndGet() + "-" + fileName);
            try (InputStream in = connection.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                in.transferTo(os);
            }
            log(kind + " saved " + file.getPath() + " (" + file.length() + " bytes)");
            return file;
        } catch (IOException e) {
            log(kind + " fetch failed: " + e);
            return null;
        }
    }

    /** A connection from a phone. */
    abstract static class Session implements Runnable {
        final Panel panel;
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        private volatile ScheduledFuture<?> playClock;
        volatile int playTime;
        volatile boolean playing;

        Session(Panel panel, Socket socket) throws IOException {
            this.panel = panel;
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        abstract void command(String[] words);

        /** Tells the phone the play time of the cast file, in milliseconds. */
        abstract void sendPlayTime(int playTime);

        /** Counts the cast file's play time from 0, told to the phone each second while it plays. */
        void startClock() {
            stopClock();
            playTime = 0;
            playClock = panel.every(1000, () -> {
                if (playing) {
                    playTime += 1000;
                    sendPlayTime(playTime);
                }
            });
        }

        void stopClock() {
            playing = false;
            if (playClock != null) {
                playClock.cancel(false);
                playClock = null;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }

    /** The old protocol: 11-byte headers and protobuf bodies. */
    static final class OldSession extends Session {
        private int sequence = 1;
        private ServerSocket videoServer;
        private volatile int duration = 60000;

        OldSession(Panel panel, Socket socket) throws IOException {
            super(panel, socket);
        }

        @Override
        public void run() {
            panel.log("old: phone connected from " + socket.getInetAddress().getHostAddress());
            try {
                while (true) {
                    int length = in.readInt();
                    in.readByte();
                    in.readInt();
                    int type = in.readByte() & 0xff;
                    int id = in.readByte() & 0xff;
                    byte[] body = new byte[length];
                    in.readFully(body);
                    handle(type, id, body);
                }
            } catch (IOException e) {
                panel.log("old: phone gone");
            } finally {
                stopClock();
                close();
            }
        }

        private synchronized void send(int type, int id, MessageLite body) {
            if (panel.silent) {
                return;
            }
            byte[] bytes = body == null ? new byte[0] : body.toByteArray();
            try {
                out.writeInt(bytes.length);
                out.writeByte(1);
                out.writeInt(sequence++);
                out.writeByte(type);
                out.writeByte(id);
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                panel.log("old: send failed " + e);
            }
        }

        private void handle(int type, int id, byte[] body) throws IOException {
            switch (type) {
                case 0:
                    send(0, 0, null);
                    break;
                case 1:
                    RequestConnectInfo.RequestConnect request = RequestConnectInfo.RequestConnect.parseFrom(body);
                    panel.log("old: connect from " + request.getDeviceName() + " version " + request.getDeviceVersion());
                    if (panel.safemode) {
                        send(1, 0x65, ConnectResponseInfo.ConnectResponse.newBuilder().setResultType(-102).build());
                        panel.log("old: safe mode, waiting for the panel's user");
                        sleep(1500);
                    }
                    int result = panel.refuse ? -100 : 1;
                    send(1, 0x65, ConnectResponseInfo.ConnectResponse.newBuilder()
                            .setResultType(result).setReceiverType(1).setReceiverName(panel.name)
                            .setReceiverVersion("1.0").setMaxWindowCount(4).build());
                    panel.log("old: connect " + (result == 1 ? "accepted" : "refused"));
                    break;
                case 6:
                    mirror(id, body);
                    break;
                case 8:
                    media(id, body);
                    break;
                case 9:
                    photo(id, body);
                    break;
                default:
                    panel.log("old: command " + type + "/" + id);
                    break;
            }
        }

        private static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        private void mirror(int id, byte[] body) throws IOException {
            switch (id) {
                case 2:
                    panel.log("old: mirror start");
                    videoServer = new ServerSocket(0, 1, InetAddress.getByName(HOST));
                    receiveVideo(videoServer);
                    send(6, 102, ProjectionResponseInfo.ResponseBody.newBuilder()
                            .setResuleType(1).setVideoPort(videoServer.getLocalPort()).build());
                    break;
                case 3:
                    panel.log("old: mirror stop");
                    closeVideo();
                    break;
                case 4:
                    CameraInfo.WindowBody window = CameraInfo.WindowBody.parseFrom(body);
                    panel.log("old: mirror window " + window.getScreenWidth() + "x" + window.getScreenHeight());
                    break;
                default:
                    panel.log("old: mirror command " + id);
                    break;
            }
        }

        private void receiveVideo(ServerSocket server) {
            Thread thread = new Thread(() -> {
                File file = new File(panel.out, "mirror-old.h264");
                try (Socket video = server.accept();
                     DataInputStream data = new DataInputStream(new BufferedInputStream(video.getInputStream()));
                     OutputStream os = new FileOutputStream(file, true)) {
                    panel.log("old: mirror video connected");
                    int frames = 0;
                    while (true) {
                        int length = data.readInt();
                        data.readInt();
                        byte[] frame = new byte[length];
                        data.readFully(frame);
                        os.write(frame);
                        os.flush();
                        if (++frames == 1 || frames % 30 == 0) {
                            panel.log("old: mirror video " + frames + " packets, " + file.length() + " bytes in " + file.getPath());
                        }
                    }
                } catch (IOException e) {
                    panel.log("old: mirror video ended");
                }
            }, "panel-video");
            thread.start();
        }

        private void closeVideo() {
            if (videoServer != null) {
                try {
                    videoServer.close();
                } catch (IOException e) {
                    // closing anyway
                }
                videoServer = null;
            }
        }

        private void photo(int id, byte[] body) throws IOException {
            switch (id) {
                case 1:
                    PhotoPlayInfo.PlayBody play = PhotoPlayInfo.PlayBody.parseFrom(body);
                    panel.log("old: photo " + play.getUri() + " max zoom " + play.getMaxZoomIn());
                    File photo = panel.fetch("photo", socket.getInetAddress().getHostAddress(), play.getPort(), play.getUri());
                    send(9, 101, ResponseInfo.ResponseBody.newBuilder().setResultType(photo == null ? -100 : 1).build());
                    break;
                case 2:
                    panel.log("old: photo exit");
                    break;
                case 4:
                    PhotoScaleInfo.ScaleBody scale = PhotoScaleInfo.ScaleBody.parseFrom(body);
                    panel.log("old: photo zoom centre " + scale.getCenterX() + "," + scale.getCenterY() + " scale " + scale.getScale());
                    break;
                default:
                    panel.log("old: photo command " + id);
                    break;
            }
        }

        private void media(int id, byte[] body) throws IOException {
            switch (id) {
                case 1:
                    MovieInfo.Movie movie = MovieInfo.Movie.parseFrom(body);
                    panel.log("old: media " + movie.getName() + " type " + movie.getType());
                    File file = panel.fetch(movie.getType() == 2 ? "audio" : "video",
                            socket.getInetAddress().getHostAddress(), movie.getPort(), movie.getUri());
                    send(8, 0x65, ResponseInfo.ResponseBody.newBuilder().setResultType(file == null ? -100 : 1).build());
                    if (file != null) {
                        startClock();
                    }
                    break;
                case 3:
                    double progress = VideoProgressInfo.ProgressBody.parseFrom(body).getProgress();
                    playTime = (int) (progress * duration);
                    panel.log("old: media seek " + progress);
                    break;
                case 4:
                    panel.log("old: media volume " + VideoVolumeInfo.VolumeBody.parseFrom(body).getVolumeValue());
                    break;
                case 6:
                    playing = false;
                    panel.log("old: media pause");
                    send(8, 0x6f, null);
                    break;
                case 7:
                    playing = true;
                    panel.log("old: media play");
                    send(8, 0x70, null);
                    break;
                case 8:
                    panel.log("old: media exit");
                    stopClock();
                    break;
                default:
                    panel.log("old: media command " + id);
                    break;
            }
        }

        @Override
        void sendPlayTime(int playTime) {
            send(8, 0x66, VideoPlayTimeInfo.PlayTimeBody.newBuilder().setPlayTime(playTime).build());
        }

        @Override
        void command(String[] words) {
            switch (words[0]) {
                case "mirror-exit":
                    send(6, 103, null);
                    closeVideo();
                    break;
                case "media-exit":
                    stopClock();
                    send(8, 0x71, null);
                    break;
                case "photo-exit":
                    send(9, 102, null);
                    break;
                case "zoom":
                    send(9, 104, PhotoScaleInfo.ScaleBody.newBuilder().setCenterX(Double.parseDouble(words[1]))
                            .setCenterY(Double.parseDouble(words[2])).setScale(Double.parseDouble(words[3])).build());
                    break;
                case "size":
                    send(6, 104, com.evrebex.maxhub.mobile.protocol.old.protobuf.ResolutionInfo.ResolutionBody.newBuilder()
                            .setScreenWidth(Integer.parseInt(words[1])).setScreenHeight(Integer.parseInt(words[2])).build());
                    break;
                default:
                    break;
            }
        }
    }

    /** The new protocol: the CRCP stand-in's frames. */
    static final class NewSession extends Session {
        private String sessionId;
        private OutputStream mirrorFile;
        private int mirrorFrames;

        NewSession(Panel panel, Socket socket) throws IOException {
            super(panel, socket);
        }

        @Override
        public void run() {
            try {
                JSONObject hello = new JSONObject(Frames.read(in).text());
                JSONObject device = hello.optJSONObject("device");
                String auth = hello.optString("auth");
                boolean accepted = !panel.refuse && (DEFAULT_AUTH_KEY.equals(auth) || auth.equals(panel.pin));
                panel.log("new: hello from " + (device == null ? "?" : device.optString("name"))
                        + ", auth " + (accepted ? "accepted" : "refused"));
                if (!accepted) {
                    send(CrcpCore.message("refused", "code", CrcpCore.ERROR_REFUSED));
                    return;
                }
                sessionId = "session-" + Long.toHexString(System.nanoTime());
                send(CrcpCore.message("welcome", "session", sessionId, "services", new JSONArray(SERVICES),
                        "version", panel.protocolVersion,
                        "device", new JSONObject().put("name", panel.name).put("os", "Android")));
                panel.log("new: session " + sessionId + " open");
                while (true) {
                    Frames.Frame frame = Frames.read(in);
                    if (frame.kind == Frames.MIRROR_VIDEO) {
                        video(frame.data);
                    } else if (frame.kind == Frames.JSON) {
                        JSONObject message = new JSONObject(frame.text());
                        if ("bye".equals(message.optString("t"))) {
                            panel.log("new: session closed by the phone");
                            break;
                        }
                        handle(message);
                    }
                }
            } catch (IOException | JSONException e) {
                panel.log("new: phone gone");
            } finally {
                stopClock();
                close();
            }
        }

        private void send(JSONObject message) {
            if (panel.silent) {
                return;
            }
            try {
                Frames.writeJson(out, message.toString());
            } catch (IOException e) {
                panel.log("new: send failed " + e);
            }
        }

        private void handle(JSONObject message) throws JSONException {
            String type = message.optString("t");
            String command = message.optString("cmd");
            switch (type) {
                case "ping":
                    send(CrcpCore.message("ping"));
                    break;
                case "mirror":
                    panel.log("new: mirror " + command);
                    if ("play".equals(command)) {
                        send(CrcpCore.message("mirror", "cmd", "start", "w", 1920, "h", 1080));
                    } else if ("teardown".equals(command)) {
                        closeMirrorFile();
                    }
                    break;
                case "photo":
                    photo(command, message);
                    break;
                case "media":
                    media(command, message);
                    break;
                case "event":
                    event(new JSONObject(message.optString("json")));
                    break;
                case "touch":
                    String action = message.optString("a");
                    if ("start".equals(action) || "stop".equals(action)) {
                        panel.log("new: touch " + action);
                        send(CrcpCore.message("touch", "a", "start".equals(action) ? "started" : "stopped"));
                    } else {
                        panel.log("new: touch " + action + " x=" + message.optDouble("x") + " y=" + message.optDouble("y")
                                + " id=" + message.optInt("id"));
                    }
                    break;
                case "remote":
                    panel.log("new: remote video " + command);
                    if ("play".equals(command)) {
                        send(CrcpCore.message("remote", "cmd", "start", "codec", "h264"));
                        streamScreen();
                    } else if ("teardown".equals(command)) {
                        stopScreen();
                    }
                    break;
                default:
                    panel.log("new: " + message);
                    break;
            }
        }

        private volatile ScheduledFuture<?> screenStream;

        /** Ten pictures of the panel's screen, one each 100 ms, as H.264 (SPS, PPS and an IDR). */
        private void streamScreen() {
            stopScreen();
            final byte[] picture = H264.picture(4, 3);
            final AtomicInteger sent = new AtomicInteger();
            screenStream = panel.every(100, () -> {
                if (sent.incrementAndGet() > 10 || panel.silent) {
                    stopScreen();
                    return;
                }
                try {
                    Frames.writeVideo(out, Frames.REMOTE_VIDEO, sent.get() * 100_000L, picture, 0, picture.length);
                } catch (IOException e) {
                    stopScreen();
                }
            });
            panel.log("new: remote video streaming " + picture.length + " bytes a picture");
        }

        private void stopScreen() {
            if (screenStream != null) {
                screenStream.cancel(false);
                screenStream = null;
            }
        }

        private void photo(String command, JSONObject message) {
            switch (command) {
                case "show":
                    panel.log("new: photo " + message.optString("uri"));
                    File photo = panel.fetch("photo", message.optString("ip"), message.optInt("port"), message.optString("uri"));
                    send(CrcpCore.message("photo", "cmd", photo == null ? "fail" : "success"));
                    break;
                case "scale":
                    panel.log("new: photo zoom centre " + message.optDouble("cx") + "," + message.optDouble("cy")
                            + " scale " + message.optDouble("scale"));
                    break;
                default:
                    panel.log("new: photo " + command);
                    break;
            }
        }

        private void media(String command, JSONObject message) {
            switch (command) {
                case "show":
                    panel.log("new: media " + message.optString("name") + " type " + message.optInt("type"));
                    File file = panel.fetch(message.optInt("type") == 2 ? "audio" : "video",
                            message.optString("ip"), message.optInt("port"), message.optString("uri"));
                    send(CrcpCore.message("media", "cmd", file == null ? "fail" : "success"));
                    if (file != null) {
                        startClock();
                    }
                    break;
                case "play":
                    playing = true;
                    panel.log("new: media play");
                    send(CrcpCore.message("media", "cmd", "playing"));
                    break;
                case "pause":
                    playing = false;
                    panel.log("new: media pause");
                    send(CrcpCore.message("media", "cmd", "paused"));
                    break;
                case "seek":
                    panel.log("new: media seek " + message.optDouble("progress"));
                    break;
                case "volume":
                    panel.log("new: media volume " + message.optInt("step"));
                    break;
                case "exit":
                    panel.log("new: media exit");
                    stopClock();
                    break;
                default:
                    panel.log("new: media " + command);
                    break;
            }
        }

        /** The app's control events (remote control) and the panel's answers. */
        private void event(JSONObject event) {
            int id = event.optInt("mId");
            panel.log("new: event " + id + (event.has("mBody") ? " " + event.optString("mBody") : ""));
            switch (id) {
                case 100:
                case 107:
                    if (panel.occupiedBy != null && id == 100) {
                        answer(201, panel.occupiedBy);
                    } else {
                        answer(200, null);
                    }
                    break;
                case 109:
                    answer(209, "{\"volume\":30}");
                    break;
                case 120:
                    answer(210, "{\"feature_home\":true,\"feature_volume\":true,\"feature_mark\":true,"
                            + "\"feature_back\":true,\"feature_process\":true}");
                    break;
                default:
                    break;
            }
        }

        private void answer(int id, String body) {
            JSONObject event = new JSONObject();
            try {
                event.put("mVersion", 1).put("mType", 1).put("mId", id);
                if (body != null) {
                    event.put("mBody", body);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            send(CrcpCore.message("event", "json", event.toString()));
        }

        private void video(byte[] data) throws IOException {
            if (mirrorFile == null) {
                mirrorFile = new FileOutputStream(new File(panel.out, "mirror-new.h264"), true);
                mirrorFrames = 0;
            }
            mirrorFile.write(data);
            mirrorFile.flush();
            if (++mirrorFrames == 1 || mirrorFrames % 30 == 0) {
                panel.log("new: mirror video " + mirrorFrames + " packets");
            }
        }

        private void closeMirrorFile() {
            if (mirrorFile != null) {
                try {
                    mirrorFile.close();
                } catch (IOException e) {
                    // closing anyway
                }
                mirrorFile = null;
            }
        }

        @Override
        void sendPlayTime(int playTime) {
            send(CrcpCore.message("media", "cmd", "time", "ms", playTime));
        }

        @Override
        void command(String[] words) {
            switch (words[0]) {
                case "mirror-exit":
                    send(CrcpCore.message("mirror", "cmd", "teardown"));
                    closeMirrorFile();
                    break;
                case "media-exit":
                    stopClock();
                    send(CrcpCore.message("media", "cmd", "exit"));
                    break;
                case "photo-exit":
                    send(CrcpCore.message("photo", "cmd", "exit"));
                    break;
                case "zoom":
                    send(CrcpCore.message("photo", "cmd", "scale", "cx", Double.parseDouble(words[1]),
                            "cy", Double.parseDouble(words[2]), "scale", Double.parseDouble(words[3])));
                    break;
                case "size":
                    send(CrcpCore.message("mirror", "cmd", "size", "w", Integer.parseInt(words[1]),
                            "h", Integer.parseInt(words[2])));
                    break;
                default:
                    break;
            }
        }
    }
}
