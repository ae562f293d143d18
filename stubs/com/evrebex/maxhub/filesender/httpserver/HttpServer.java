/*
 * One shared instance keeps the bound file's path, name and type in volatile fields that the
 * handler reads anew on each request, so binding another file changes what is served without
 * restarting. startServer binds port 0 and does nothing when already running; getListeningPort
 * gives the chosen port, or -1 after stopServer.
 */
package com.evrebex.maxhub.filesender.httpserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the file sender module's file server, which isn't here: an HTTP server on a free
 * port that serves the one file bound to it, at its path (GET /path/of/the/file), to the panel
 * that was told to fetch it. Anything else is answered 404.
 */
public class HttpServer {
    private static final HttpServer INSTANCE = new HttpServer();

    private com.sun.net.httpserver.HttpServer mServer;
    private volatile String mPath;
    private volatile String mName;
    private volatile int mFileType;

    private HttpServer() {
    }

    public static HttpServer getInstance() {
        return INSTANCE;
    }

    /**
     * @param fileType 1 video, 2 audio, 3 photo
     */
    public void bindPlayObject(String path, String name, int fileType) {
        mPath = path;
        mName = name;
        mFileType = fileType;
    }

    public synchronized void startServer() throws IOException {
        if (mServer != null) {
            return;
        }
        mServer = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(0), 0);
        mServer.createContext("/", exchange -> {
            try {
                String requested = URLDecoder.decode(exchange.getRequestURI().getRawPath(),
                        StandardCharsets.UTF_8.name());
                String path = mPath;
                File file = path == null ? null : new File(path);
                if (file == null || !file.isFile() || !normalize(requested).equals(normalize(path))) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", contentType());
                exchange.sendResponseHeaders(200, file.length());
                if (!"HEAD".equals(exchange.getRequestMethod())) {
                    try (InputStream in = new FileInputStream(file);
                         OutputStream out = exchange.getResponseBody()) {
                        byte[] buffer = new byte[64 * 1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            } finally {
                exchange.close();
            }
        });
        mServer.start();
    }

    public synchronized boolean isServerAlive() {
        return mServer != null;
    }

    public synchronized void stopServer() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    public synchronized int getListeningPort() {
        return mServer == null ? -1 : mServer.getAddress().getPort();
    }

    private String contentType() {
        String name = mName == null ? mPath : mName;
        String lower = name == null ? "" : name.toLowerCase();
        if (mFileType == 3) {
            return lower.endsWith(".png") ? "image/png" : "image/jpeg";
        }
        if (mFileType == 2) {
            return "audio/*";
        }
        return "video/*";
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }
}
