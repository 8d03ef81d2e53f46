// Stand-in for the XMPP push server: STARTTLS, non-SASL login with the phone's token, the androidpn notification IQ.
package local.cloud;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Keeps one session per logged-in token and sends it notifications. Runs on 127.0.0.1, on a free
 * port, with a self-signed certificate for 127.0.0.1 made by the JDK's keytool at start.
 */
public final class PushServer {
    private static final String PASSWORD = "changeit";
    private static final Pattern STREAM = Pattern.compile("<stream:stream[^>]*>");
    private static final Pattern STARTTLS = Pattern.compile("<starttls[^>]*/>");
    private static final Pattern IQ = Pattern.compile("<iq[^>]*?(/>|>.*?</iq>)", Pattern.DOTALL);
    private static final Pattern CLOSE = Pattern.compile("</stream:stream>");

    private final ServerSocket serverSocket;
    private final SSLContext sslContext;
    private final KeyStore keyStore;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private volatile boolean running = true;
    private int notificationId = 0;

    public PushServer() throws Exception {
        File dir = Files.createTempDirectory("push").toFile();
        File store = new File(dir, "server.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "push", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IOException("keytool failed");
        }
        keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        serverSocket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept, "push-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The server's certificate, for a client trust store. */
    public Certificate getCertificate() throws Exception {
        return keyStore.getCertificate("push");
    }

    public boolean isOnline(String token) {
        return sessions.containsKey(token);
    }

    public void stop() throws IOException {
        running = false;
        serverSocket.close();
        for (Session session : sessions.values()) {
            session.socket.close();
        }
    }

    /** Sends the androidpn notification (message = alarm type, ext = alarm info) to a logged-in token. */
    public boolean send(String token, String message, String ext) {
        Session session = sessions.get(token);
        if (session == null) {
            return false;
        }
        int id;
        synchronized (this) {
            id = ++notificationId;
        }
        return session.write("<iq type=\"set\" id=\"n" + id + "\" from=\"127.0.0.1\" to=\"" + token
                + "@127.0.0.1/HIK\"><notification xmlns=\"androidpn:iq:notification\"><id>" + id
                + "</id><apiKey>push</apiKey><title>alarm</title><message>" + escape(message)
                + "</message><ext>" + escape(ext) + "</ext></notification></iq>");
    }

    /**
     * Only the address, port and timeout matter here, not anything else about the real server; no
     * stanza routing exists beyond what serve answers itself.
     */
    private void accept() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> serve(socket), "push-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket plain) {
        Session session = new Session(plain);
        String token = null;
        try {
            session.read(STREAM);
            session.write(header() + "<stream:features><starttls xmlns=\"urn:ietf:params:xml:ns:xmpp-tls\">"
                    + "<required/></starttls></stream:features>");
            session.read(STARTTLS);
            session.write("<proceed xmlns=\"urn:ietf:params:xml:ns:xmpp-tls\"/>");
            SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(plain,
                    plain.getInetAddress().getHostAddress(), plain.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            session = new Session(tls);
            session.read(STREAM);
            session.write(header() + "<stream:features><auth xmlns=\"http://jabber.org/features/iq-auth\"/>"
                    + "</stream:features>");
            while (running) {
                // Message and presence stanzas never match these patterns, so read discards them
                // along with any text before the next IQ or stream close, where an XMPP server
                // would route them.
                String stanza = session.read(IQ, CLOSE);
                if (stanza == null || stanza.startsWith("</stream")) {
                    break;
                }
                String id = value(stanza, "id=\"([^\"]*)\"");
                if (stanza.contains("jabber:iq:auth") && stanza.contains("type=\"get\"")) {
                    session.write("<iq type=\"result\" id=\"" + id + "\"><query xmlns=\"jabber:iq:auth\">"
                            + "<username/><password/><resource/></query></iq>");
                } else if (stanza.contains("jabber:iq:auth")) {
                    token = value(stanza, "<username>([^<]*)</username>");
                    sessions.put(token, session);
                    session.write("<iq type=\"result\" id=\"" + id + "\"/>");
                } else if (stanza.contains("type=\"get\"") || stanza.contains("type=\"set\"")) {
                    session.write("<iq type=\"result\" id=\"" + id + "\"/>");
                }
            }
        } catch (Exception e) {
            // the phone went away
        } finally {
            if (token != null) {
                sessions.remove(token, session);
            }
            try {
                session.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String header() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><stream:stream xmlns=\"jabber:client\" "
                + "xmlns:stream=\"http://etherx.jabber.org/streams\" id=\"push" + System.nanoTime()
                + "\" from=\"127.0.0.1\" version=\"1.0\">";
    }

    private static String value(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static final class Session {
        final Socket socket;
        final Reader reader;
        final StringBuilder buffer = new StringBuilder();

        Session(Socket socket) {
            this.socket = socket;
            Reader r = null;
            try {
                r = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            } catch (IOException ignored) {
            }
            this.reader = r;
        }

        /** Reads until one of the patterns matches; drops what came before it. Null at end of input. */
        String read(Pattern... patterns) throws IOException {
            char[] chars = new char[4096];
            while (true) {
                for (Pattern pattern : patterns) {
                    Matcher m = pattern.matcher(buffer);
                    if (m.find()) {
                        String found = m.group();
                        buffer.delete(0, m.end());
                        return found;
                    }
                }
                int n = reader.read(chars);
                if (n < 0) {
                    return null;
                }
                buffer.append(chars, 0, n);
            }
        }

        synchronized boolean write(String text) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
