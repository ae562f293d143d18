package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the analytics server that the agent (com.renvivex.fridayreport) posts its reports
 * to: an HTTP endpoint on 127.0.0.1 that saves each body it receives as report-N.json in its
 * folder, prints a line for it, and answers {"code":0}, or the code it was told to answer.
 * Point the app at it with the system property friday.post.url=http://127.0.0.1:PORT/report.
 *
 * Usage: java standin.ReportEndpoint PORT FOLDER [CODE]
 */
public class ReportEndpoint {
    private final HttpServer server;
    private final File folder;
    private final AtomicInteger count = new AtomicInteger();
    private volatile int code;

    public ReportEndpoint(int port, File folder, int code) throws IOException {
        this.folder = folder;
        this.code = code;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ReportEndpoint endpoint = new ReportEndpoint(Integer.parseInt(args[0]), new File(args[1]),
                args.length > 2 ? Integer.parseInt(args[2]) : 0);
        System.out.println("report endpoint on " + endpoint.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/friday/agent/api/app/v2/report";
    }

    /**
     * The code the next answers carry: 0 is success, anything else a refusal.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * @return the bodies received so far, in order
     */
    public File[] getReports() {
        File[] reports = new File[count.get()];
        for (int i = 0; i < reports.length; i++) {
            reports[i] = new File(folder, "report-" + (i + 1) + ".json");
        }
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        int answer = code;
        synchronized (this) {
            File file = new File(folder, "report-" + (count.get() + 1) + ".json");
            Files.write(file.toPath(), body);
            count.incrementAndGet();
        }
        System.out.println("report " + count.get() + " from app "
                + exchange.getRequestHeaders().getFirst("X-Friday-Appid") + ": " + body.length
                + " bytes, answered code " + answer);
        byte[] reply = ("{\"code\":" + answer + ",\"message\":\"" + (answer == 0 ? "ok" : "refused")
                + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
