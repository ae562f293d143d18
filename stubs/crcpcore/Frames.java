package crcpcore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The framing that the replacement of the CRCP native core and the panel stand-in share, over one
 * TCP connection per session. A frame is an int32 length (of what follows), a kind byte and the
 * payload:
 * <ul>
 * <li>{@link #JSON}: a UTF-8 JSON object whose "t" names the message (hello, welcome, refused,
 * ping, bye, event, photo, media, mirror, remote, touch);</li>
 * <li>{@link #MIRROR_VIDEO} (phone to panel) and {@link #REMOTE_VIDEO} (panel to phone): an int64
 * (the sender's flag or pts) and H.264 Annex-B bytes.</li>
 * </ul>
 */
public final class Frames {
    public static final byte JSON = 1;
    public static final byte MIRROR_VIDEO = 2;
    public static final byte REMOTE_VIDEO = 3;
    /** The largest frame either side accepts. */
    public static final int MAX_FRAME = 8 * 1024 * 1024;

    private Frames() {
    }

    /** A frame as read. */
    public static final class Frame {
        public final byte kind;
        public final long value;
        public final byte[] data;

        Frame(byte kind, long value, byte[] data) {
            this.kind = kind;
            this.value = value;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public static void writeJson(DataOutputStream out, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        synchronized (out) {
            out.writeInt(bytes.length + 1);
            out.writeByte(JSON);
            out.write(bytes);
            out.flush();
        }
    }

    public static void writeVideo(DataOutputStream out, byte kind, long value, byte[] data, int offset,
                                  int length) throws IOException {
        synchronized (out) {
            out.writeInt(length + 9);
            out.writeByte(kind);
            out.writeLong(value);
            out.write(data, offset, length);
            out.flush();
        }
    }

    /**
     * @throws IOException at the end of the stream or on a malformed frame
     */
    public static Frame read(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 1 || length > MAX_FRAME) {
            throw new IOException("bad frame length " + length);
        }
        byte kind = in.readByte();
        long value = 0;
        int rest = length - 1;
        if (kind != JSON) {
            if (rest < 8) {
                throw new IOException("short video frame");
            }
            value = in.readLong();
            rest -= 8;
        }
        byte[] data = new byte[rest];
        in.readFully(data);
        return new Frame(kind, value, data);
    }
}
