// Stand-in for the object storage the app uploads pictures to (Aliyun OSS buckets, reached through the
// served oss-android-sdk). That cloud can't be had here, so this small HTTPS server on loopback takes the
// SDK's uploads and serves them back: PUT stores the request body under the object key, GET answers it,
// so a picture a user uploads can be shown again. It checks no signature and holds nothing else.
// The app finds it through the endpoint the backend answer names (AliyunOSS/getOSSAccessToken, given by
// the test): endpoint() is https on a host name of the backend stand-in (the hosts file and trust store of
// pom.xml's surefire argLine) at this server's own port. The SDK takes such a host, which is not an OSS
// domain, as the bucket's own domain: the object key is the whole path, and no HTTPDNS lookup is made
// (the SDK asks HTTPDNS for OSS domains only), so nothing leaves the machine.
package com.evvinix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ObjectStoreStandIn {

    /** The JVM's one server and its objects (JDK objects, so every Robolectric sandbox finds the same). */
    private static final String SERVER = "objectstore.standin.server";
    private static final String OBJECTS = "objectstore.standin.objects";
    private static final String ENDPOINT = "objectstore.standin.endpoint";

    private final Map<String, byte[]> objects;

    @SuppressWarnings("unchecked")
    private ObjectStoreStandIn() {
        objects = (Map<String, byte[]>) System.getProperties().get(OBJECTS);
    }

    /** Starts the server on first use (after the backend stand-in, whose host names it shares). */
    public static ObjectStoreStandIn get() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(SERVER) == null) {
                start();
            }
        }
        return new ObjectStoreStandIn();
    }

    /** What the backend names as the OSS endpoint: https://host:port. */
    public String endpoint() {
        return System.getProperty(ENDPOINT);
    }

    /** The stored object under key (the object name, e.g. "uuid.jpg"), or null. */
    public byte[] object(String key) {
        return objects.get(key);
    }

    private static void handle(Map<String, byte[]> objects, HttpExchange exchange) throws IOException {
        String key = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1), "UTF-8");
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if ("PUT".equals(method)) {
            objects.put(key, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", "standin-" + System.nanoTime());
            exchange.sendResponseHeaders(200, -1);
        } else if ("GET".equals(method) && objects.containsKey(key)) {
            byte[] object = objects.get(key);
            String type = URLConnection.guessContentTypeFromName(key);
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(object) + "\"");
            exchange.sendResponseHeaders(200, object.length == 0 ? -1 : object.length);
            OutputStream os = exchange.getResponseBody();
            os.write(object);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** HTTPS on a free port of the backend stand-in's loopback address, with the same certificate. */
    private static void start() {
        HttpsServer backend = BackendStandIn.server();
        try {
            // the hosts file the backend stand-in wrote: "127.0.0.1 localhost", then "<its address> <names...>"
            String[] lines = new String(Files.readAllBytes(new File(System.getProperty("jdk.net.hosts.file")).toPath()), StandardCharsets.UTF_8).trim().split("\n");
            String[] entry = lines[lines.length - 1].trim().split("\\s+");

            Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();
            HttpsServer server = HttpsServer.create(new InetSocketAddress(backend.getAddress().getAddress(), 0), 0);
            server.setHttpsConfigurator(backend.getHttpsConfigurator());
            server.createContext("/", exchange -> handle(objects, exchange));
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "object-store-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            System.getProperties().put(OBJECTS, objects);
            System.getProperties().put(SERVER, server);
            System.setProperty(ENDPOINT, "https://" + entry[1] + ":" + server.getAddress().getPort());
        } catch (Exception e) {
            throw new IllegalStateException("object store stand-in did not start", e);
        }
    }
}
