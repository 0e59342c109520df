// Stand-in for the app's backend servers: the service endpoints of ServiceServletProxy, -Forum, -HDS and
// -PD, the Retrofit base URL (RetrofitManager) and the news server that ServletUtil calls. Those servers
// can't be had here, so this small HTTPS server on loopback speaks the app's own protocol
// (com.evvinix.common.ServiceMessage, its body encrypted with the secret key when the app sends one)
// through the project's own classes. It holds no data and no business logic: it answers each
// module/action/method with what a test (or a JSON answers file) gave it, records every request it got
// (decrypted), and answers errorCode 0 with no data to anything else.
// The app finds it through one setting (pom.xml, surefire argLine): -Djdk.net.hosts.file names the hosts
// file this server fills with its loopback address for every host name in its certificate, and
// -Djavax.net.ssl.trustStore holds that certificate (made by keytool at build time).
package com.evvinix.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Encoding;
import com.evvinix.common.ServiceMessage;
import com.evvinix.common.ServiceServletUtil;
import com.evvinix.common.StreamUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStandIn {

    /** The JVM's one server (a JDK object, so every Robolectric sandbox finds the same one). */
    private static final String SERVER = "backend.standin.server";
    /** The sandbox's stand-in the server answers through. */
    private static final String OWNER = "backend.standin.owner";

    private static BackendStandIn instance;

    private final Map<String, JSONObject> answers = new ConcurrentHashMap<String, JSONObject>();
    private final Set<String> keys = new CopyOnWriteArraySet<String>();
    private final List<Request> requests = new CopyOnWriteArrayList<Request>();

    /** A request as the stand-in got it: name is "module/action/method" (or the path), data decrypted. */
    public static final class Request {
        public final String url;
        public final String name;
        public final String raw;
        public final Object data;
        public final String key;

        Request(String url, String name, String raw, Object data, String key) {
            this.url = url;
            this.name = name;
            this.raw = raw;
            this.data = data;
            this.key = key;
        }
    }

    /** Starts the server on first use; later calls give the same stand-in. */
    public static synchronized BackendStandIn get() {
        if (instance == null) {
            instance = new BackendStandIn();
        }
        // Each Robolectric sandbox (a graphics mode, an SDK) has its own copy of this class: the one
        // JVM-wide server answers through the sandbox that asked last.
        if (System.getProperties().get(OWNER) != instance) {
            HttpsServer server = server();
            try {
                server.removeContext("/");
            } catch (IllegalArgumentException noContextYet) {
                // first sandbox in this JVM
            }
            server.createContext("/", instance::handle);
            System.getProperties().put(OWNER, instance);
        }
        return instance;
    }

    /** Answers name ("module/action/method") with errorCode 0 and this data (for a GET: the data itself). */
    public void answer(String name, Object data) {
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        give(name, answer);
    }

    /** Answers name with this error code and message, no data. */
    public void answerError(String name, int errorCode, String errorMessage) {
        JSONObject answer = new JSONObject();
        answer.put("errorCode", errorCode);
        answer.put("errorMessage", errorMessage);
        give(name, answer);
    }

    /**
     * Loads answers from a JSON file: {"STW/System/login": {"data": {...}},
     * "STW/Patient/x": {"errorCode": 1005, "errorMessage": "..."}, ...}.
     */
    public void loadAnswers(File file) throws IOException {
        JSONObject all = JSON.parseObject(Encoding.UTF_8.getString(Files.readAllBytes(file.toPath())));
        for (String name : all.keySet()) {
            give(name, all.getJSONObject(name));
        }
    }

    /** A secret key the app may encrypt with (keys named secretKey inside answers are known already). */
    public void addKey(String key) {
        keys.add(key);
    }

    public List<Request> requests() {
        return new ArrayList<Request>(requests);
    }

    /** The last request for name, or null. */
    public Request lastRequest(String name) {
        Request last = null;
        for (Request request : requests) {
            if (request.name.equals(name)) {
                last = request;
            }
        }
        return last;
    }

    /** Forgets answers, keys and recorded requests. */
    public void reset() {
        answers.clear();
        keys.clear();
        requests.clear();
    }

    private void give(String name, JSONObject answer) {
        answers.put(name, answer);
        collectKeys(JSON.toJSON(answer.get("data")));
    }

    private void collectKeys(Object json) {
        if (json instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) json).entrySet()) {
                if (entry.getKey().toLowerCase().endsWith("secretkey") && entry.getValue() instanceof String) {
                    keys.add((String) entry.getValue());
                }
                collectKeys(entry.getValue());
            }
        } else if (json instanceof JSONArray) {
            for (Object item : (JSONArray) json) {
                collectKeys(item);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = parseQuery(query);
            String name = params.containsKey("method")
                    ? params.get("module") + "/" + params.get("action") + "/" + params.get("method")
                    : exchange.getRequestURI().getPath();
            String url = exchange.getRequestURI().toString();
            byte[] body = StreamUtil.readBytes(exchange.getRequestBody());
            JSONObject answer = answers.get(name);
            if (body == null || body.length == 0) {
                // a plain GET (news server): the answer's data is the whole reply
                requests.add(new Request(url, name, null, null, null));
                Object data = answer == null ? null : answer.get("data");
                reply = data == null ? new byte[0]
                        : Encoding.UTF_8.getBytes(data instanceof String ? (String) data : JSON.toJSONString(data));
            } else {
                String raw = Encoding.UTF_8.getString(body);
                JSONObject envelope = JSON.parseObject(raw);
                String key = null;
                if (Boolean.TRUE.equals(envelope.getBoolean("encrypted"))) {
                    key = findKey(envelope.getString("body"), params.get("secretKey"));
                }
                ServiceMessage message = ServiceMessage.parse(raw, key);
                requests.add(new Request(url, name, raw, message.getData(Object.class), key));
                ServiceMessage response = answer == null
                        ? message.createResponseMessage(0, null, null)
                        : message.createResponseMessage(answer.getIntValue("errorCode"),
                        answer.getString("errorMessage"), answer.get("data"));
                reply = Encoding.UTF_8.getBytes(response.toJSONString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
        OutputStream os = exchange.getResponseBody();
        os.write(reply);
        os.close();
    }

    /** The key that decrypts body: the one in the query, or one the answers handed out. */
    private String findKey(String body, String queryKey) {
        List<String> candidates = new ArrayList<String>();
        if (queryKey != null) {
            candidates.add(queryKey);
        }
        candidates.addAll(keys);
        for (String key : candidates) {
            try {
                if (ServiceServletUtil.decryptJSONObject(body, key) != null) {
                    return key;
                }
            } catch (Throwable wrongKey) {
                // try the next one
            }
        }
        throw new IllegalStateException("no known key decrypts the request body");
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The JVM's server: HTTPS on port 443 of the first free 127.0.0.x, listed in the hosts file. */
    static HttpsServer server() {
        synchronized (System.getProperties()) {
            Object existing = System.getProperties().get(SERVER);
            if (existing != null) {
                return (HttpsServer) existing;
            }
            try {
                char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
                keyStore.load(in, password);
                in.close();
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
                keyManagers.init(keyStore, password);
                // the first provider's TLS (under Robolectric: Conscrypt, which the app's connections use too)
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(keyManagers.getKeyManagers(), null, null);

                HttpsServer server = null;
                InetAddress address = null;
                for (int i = 1; server == null; i++) {
                    address = InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) i});
                    try {
                        server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
                    } catch (BindException taken) {
                        if (i == 250) {
                            throw taken;
                        }
                    }
                }
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "backend-stand-in");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();

                StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n").append(address.getHostAddress());
                X509Certificate certificate = (X509Certificate) keyStore.getCertificate(keyStore.aliases().nextElement());
                for (List<?> name : certificate.getSubjectAlternativeNames()) {
                    hosts.append(' ').append(name.get(1));
                }
                Files.write(new File(System.getProperty("jdk.net.hosts.file")).toPath(), Encoding.UTF_8.getBytes(hosts + "\n"));
                System.getProperties().put(SERVER, server);
                return server;
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
    }
}
