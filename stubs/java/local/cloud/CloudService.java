// Stand-in for the cloud push services the app calls over HTTP (region DDNS device registry, push-server query, phone registry) and for a device's PSIA alarm-centre setting.
package local.cloud;

import com.google.android.gcm.GCMRegistrar;
import com.hikvision.netsdk.SimDevices;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers from what it was sent and keeps the registrations: devices per user (modifyUserDevice.do),
 * phones with their push token (client_api.do), alarm-centre addresses set on devices (PSIA).
 * Runs on 127.0.0.1, on a free port.
 */
public final class CloudService {
    private final HttpServer server;
    private final PushServer pushServer;
    /** user id (hardware code + "@#$" + client name) -> device serials */
    private final Map<String, Set<String>> devices = new HashMap<>();
    /** phone user name -> push token (type 1: XMPP, type 4: GCM) */
    private final Map<String, String> phones = new HashMap<>();
    /** PSIA path + Authorization -> notification host body */
    private final Map<String, String> alarmCentres = new HashMap<>();

    public CloudService(PushServer pushServer) throws IOException {
        this.pushServer = pushServer;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:port", the address the app's server setting names. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Set<String> devicesOf(String userId) {
        Set<String> serials = devices.get(userId);
        return serials == null ? new LinkedHashSet<>() : new LinkedHashSet<>(serials);
    }

    public synchronized Set<String> users() {
        return new LinkedHashSet<>(devices.keySet());
    }

    public synchronized String tokenOf(String phone) {
        return phones.get(phone);
    }

    /** The alarm-centre bodies last PUT by each device (PSIA path + its Authorization). */
    public synchronized Map<String, String> alarmCentres() {
        return new HashMap<>(alarmCentres);
    }

    /**
     * The alarm goes to every phone that registered this device serial: through GCM for a GCM token,
     * else through the push server when the phone is connected with its token. Returns the number of phones reached.
     */
    public int pushAlarm(String serial, String alarmType, String alarmInfo) {
        int sent = 0;
        for (String userId : users()) {
            if (devicesOf(userId).contains(serial)) {
                String token = tokenOf(userId.split(Pattern.quote("@#$"), 2)[0]);
                Map<String, String> data = new HashMap<>();
                data.put("alarm_type", alarmType);
                data.put("alarm_info", alarmInfo);
                // A GCM token's phone is reached through GCM, an XMPP token's through the push server.
                if (token != null && (GCMRegistrar.send(token, data)
                        || pushServer != null && pushServer.send(token, alarmType, alarmInfo))) {
                    sent++;
                }
            }
        }
        return sent;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String reply;
        if (path.endsWith("/modifyUserDevice.do")) {
            reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><ret>" + modifyUserDevice(body)
                    + "</ret></response>";
        } else if (path.endsWith("/queryServerInfo.do")) {
            // The push server's HTTP API is this service.
            reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><ret>0</ret><ip>127.0.0.1</ip><port>"
                    + getPort() + "</port></response>";
        } else if (path.endsWith("/client_api.do")) {
            reply = clientApi(form(body));
        } else if (path.startsWith("/PSIA/") && "PUT".equals(exchange.getRequestMethod())) {
            if (!deviceUser(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
                return;
            }
            synchronized (this) {
                alarmCentres.put(path + " " + exchange.getRequestHeaders().getFirst("Authorization"), body);
            }
            reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResponseStatus><statusCode>1</statusCode></ResponseStatus>";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 0 done, 1 bad request, 2 no such record. */
    private synchronized int modifyUserDevice(String xml) {
        String type = attribute(xml, "type");
        String userId = attribute(xml, "userid");
        String serial = attribute(xml, "serial");
        if (type == null || userId == null || userId.isEmpty() || attribute(xml, "password") == null) {
            return 1;
        }
        Set<String> serials = devices.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        switch (type) {
            case "1":
                if (serial == null || serial.isEmpty()) {
                    return 1;
                }
                serials.add(serial);
                return 0;
            case "2":
                return serials.remove(serial) ? 0 : 2;
            case "3":
                serials.clear();
                return 0;
            default:
                return 1;
        }
    }

    private synchronized String clientApi(Map<String, String> form) {
        String user = form.get("username");
        if (user == null || user.isEmpty()) {
            return "100";
        }
        if ("register".equals(form.get("action"))) {
            if ("1".equals(form.get("type"))) {
                // XMPP phone: the token is its login name on the push server.
                String token = "t" + Integer.toHexString(user.hashCode());
                phones.put(user, token);
                return "0," + token + ",127.0.0.1:" + (pushServer == null ? 0 : pushServer.getPort());
            }
            String token = form.get("token");
            if (token == null || token.isEmpty()) {
                return "101";
            }
            phones.put(user, token);
            return "1";
        }
        if ("logout".equals(form.get("action"))) {
            return phones.remove(user) != null ? "1" : "0";
        }
        return "100";
    }

    /** Basic credentials of a simulated device's user and password, as a device checks them. */
    private static boolean deviceUser(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return false;
        }
        String credentials = new String(Base64.getMimeDecoder().decode(authorization.substring(6)),
                StandardCharsets.UTF_8);
        for (SimDevices.Device device : SimDevices.devices()) {
            if (credentials.equals(device.user + ":" + device.password)) {
                return true;
            }
        }
        return false;
    }

    private static String attribute(String xml, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&apos;", "'").replace("&amp;", "&") : null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
