/*
 * Queues each request on one background thread and runs it there to the end before taking the
 * next. A try opens a fresh HttpURLConnection with that try's timeout, sends headers and any body,
 * accepts only a 2xx status and reads the whole answer as UTF-8. A transport failure is logged and
 * tried again while the request's policy allows. An error status ends the request at once. The
 * result goes to the request's deliverResponse or deliverError on the worker thread, not on the
 * caller's thread.
 */
package com.renvivex.fridayreport.util.http;

import com.renvivex.fridayreport.util.CloseableUtil;
import com.renvivex.fridayreport.util.LogUtil;
import com.renvivex.fridayreport.util.http.error.ResponseError;
import com.renvivex.fridayreport.util.http.request.JsonObjectRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests one at a time on its own thread over HttpURLConnection, trying each again as its
 * retry policy allows, and answers on that thread through the request's listeners.
 */
public class HttpSender {
    /**
     * The only instance, so every request in the process shares the one worker thread below.
     */
    private static final HttpSender sInstance = new HttpSender();

    /**
     * One thread means one request at a time, so a request that waits through all its timeouts
     * holds up every request queued behind it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private HttpSender() {
    }

    public static HttpSender getInstance() {
        return sInstance;
    }

    /**
     * Returns at once; listeners later run on the worker thread, so one that touches views has to
     * post to the main thread itself.
     */
    public void send(final JsonObjectRequest request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private void perform(JsonObjectRequest request) {
        DefaultRetryPolicy policy = request.getRetryPolicy();
        ResponseError error = null;
        // There are maxNumRetries + 1 tries: the default policy (2500, 1, 1.0) gives two tries of
        // 2500 ms each, while (1000, 2, 2.0) would give 1000, 2000 and 4000 ms.
        for (int attempt = 0; attempt <= policy.getMaxNumRetries(); attempt++) {
            try {
                // ResponseError comes both from a non-2xx status and from a subclass's getHeader()
                // throwing AuthFailureError, so a header failure is not retried either;
                // IOException covers connect, write and read failures, timeouts included.
                String body = execute(request, policy.getTimeoutMs(attempt));
                request.deliverResponse(body);
                return;
            } catch (ResponseError e) {
                // an answer with an error status is final
                request.deliverError(e);
                return;
            } catch (IOException e) {
                LogUtil.e("send|attempt " + attempt, e);
                // Only the last transport failure is kept for the listener; the earlier ones are
                // only logged.
                error = new ResponseError(e);
            }
        }
        // Reached only when every try ended in an IOException.
        request.deliverError(error);
    }

    private String execute(JsonObjectRequest request, int timeoutMs) throws IOException, ResponseError {
        // openConnection does not connect yet, so the timeouts, method and headers below still
        // apply; getOutputStream or getResponseCode makes the connection.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeader().entrySet()) {
                // Headers with a null value are left out, so a subclass can put an optional header
                // in its map as null.
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String body = request.getBody();
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                // Set after the subclass's headers, so this Content-Type replaces any that
                // getHeader() gave.
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                // The length is the UTF-8 byte count, not the string length: a body holding "é" is
                // one character but two bytes.
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    CloseableUtil.closeSafety(out);
                }
            }
            int status = connection.getResponseCode();
            // Any status outside 200 to 299 becomes a ResponseError carrying that status, for
            // example 304 or 404.
            if (status < 200 || status > 299) {
                throw new ResponseError("HTTP " + status, status);
            }
            return read(connection.getInputStream());
        } finally {
            // Runs on every path, including the ResponseError thrown above, so a failed try never
            // keeps its connection.
            connection.disconnect();
        }
    }

    /**
     * Gathers every chunk before decoding once, so a UTF-8 character split across two 4096-byte
     * reads still decodes whole; the stream is closed even when a read fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            CloseableUtil.closeSafety(in);
        }
    }
}
