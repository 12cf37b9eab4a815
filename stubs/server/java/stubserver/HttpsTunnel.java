package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The stand-in server's https side. The app reaches https hosts through the JVM's https proxy properties: it sends
 * {@code CONNECT host:443} to this tunnel, which answers 200, ends TLS itself with a certificate for that host, and
 * passes the plain HTTP on to {@link StubServer}'s port, so https requests reach the same routes as http ones (and
 * {@link Request#url()} shows them as https). The certificates are issued at run time by a stand-in authority that
 * exists only in this JVM; {@link StubServer#start()} points javax.net.ssl.trustStore at a trust store file holding
 * that authority's certificate and https.proxyHost/https.proxyPort at the tunnel.
 */
final class HttpsTunnel {
    private static final String STORE_PASSWORD = "stubserver";
    private static final String[] PROPERTIES = {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

    /** Local ports of the connections the tunnel opens to the plain server: the requests on them came over https. */
    private static final Set<Integer> TUNNELLED = ConcurrentHashMap.newKeySet();
    private static final Map<String, SSLContext> CONTEXTS = new ConcurrentHashMap<>();
    private static final Map<String, String> OLD = new ConcurrentHashMap<>();
    private static final String NONE = "\u0000";

    private static ServerSocket serverSocket;
    private static File trustStore;
    private static KeyPair caKeys;
    private static KeyPair hostKeys;
    private static byte[] caName;
    private static X509Certificate caCertificate;

    private HttpsTunnel() {
    }

    /** Starts the tunnel (once) and points the https proxy and trust store properties at it. */
    static synchronized void start() {
        if (serverSocket == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                caKeys = generator.generateKeyPair();
                hostKeys = generator.generateKeyPair();
                caName = name("Stand-in server CA");
                caCertificate = certificate(caName, caName, caKeys.getPublic().getEncoded(), caKeys.getPrivate(),
                        ext("2.5.29.19", true, der(0x30, der(0x01, new byte[]{(byte) 0xFF}))));
                KeyStore store = KeyStore.getInstance("JKS");
                store.load(null, null);
                store.setCertificateEntry("stubserver-ca", caCertificate);
                trustStore = File.createTempFile("stubserver-truststore", ".jks");
                trustStore.deleteOnExit();
                try (OutputStream out = new FileOutputStream(trustStore)) {
                    store.store(out, STORE_PASSWORD.toCharArray());
                }
                serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (GeneralSecurityException | IOException e) {
                throw new IllegalStateException("stand-in https tunnel could not start", e);
            }
            for (String key : PROPERTIES) {
                String old = System.getProperty(key);
                OLD.put(key, old == null ? NONE : old);
            }
            Thread acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    accept(serverSocket);
                }
            }, "stubserver-https");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(serverSocket.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
    }

    /** Stops the tunnel and restores the properties. */
    static synchronized void stop() {
        if (serverSocket == null) {
            return;
        }
        closeQuietly(serverSocket);
        serverSocket = null;
        CONTEXTS.clear();
        for (Map.Entry<String, String> e : OLD.entrySet()) {
            if (NONE.equals(e.getValue())) {
                System.clearProperty(e.getKey());
            } else {
                System.setProperty(e.getKey(), e.getValue());
            }
        }
    }

    /** Whether a request to the plain server came in through the tunnel. */
    static boolean isTunnelled(SocketAddress remote) {
        return remote instanceof InetSocketAddress && TUNNELLED.contains(((InetSocketAddress) remote).getPort());
    }

    private static void accept(ServerSocket server) {
        while (!server.isClosed()) {
            final Socket client;
            try {
                client = server.accept();
            } catch (IOException e) {
                return;
            }
            daemon(new Runnable() {
                @Override
                public void run() {
                    tunnel(client);
                }
            });
        }
    }

    private static void tunnel(Socket client) {
        Socket plain = null;
        try {
            InputStream in = client.getInputStream();
            String requestLine = readHead(in);
            String[] parts = requestLine.split(" ");
            OutputStream out = client.getOutputStream();
            if (parts.length < 2 || !"CONNECT".equalsIgnoreCase(parts[0])) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
                client.close();
                return;
            }
            String host = parts[1].replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            SSLSocket tls = (SSLSocket) context(host).getSocketFactory()
                    .createSocket(client, host, client.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            plain = new Socket(InetAddress.getLoopbackAddress(), StubServer.port());
            TUNNELLED.add(plain.getLocalPort());
            pipe(tls, plain);
            pipe(plain, tls);
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            if (Boolean.getBoolean("stubserver.log")) {
                System.out.println("[stubserver] https tunnel: " + e);
            }
            closeQuietly(client);
            closeQuietly(plain);
        }
    }

    /** Reads the request line and headers (up to the empty line) byte by byte; returns the request line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        String first = null;
        for (int c; (c = in.read()) >= 0; ) {
            if (c == '\n') {
                String text = new String(line.toByteArray(), StandardCharsets.US_ASCII).trim();
                line.reset();
                if (first == null) {
                    first = text;
                } else if (text.isEmpty()) {
                    return first;
                }
            } else {
                line.write(c);
            }
        }
        throw new IOException("connection closed in the request head");
    }

    private static void pipe(final Socket from, final Socket to) {
        daemon(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    for (int n; (n = in.read(buf)) >= 0; ) {
                        out.write(buf, 0, n);
                        out.flush();
                    }
                } catch (IOException ignored) {
                    // either side closed
                } finally {
                    if (!(from instanceof SSLSocket)) {
                        TUNNELLED.remove(from.getLocalPort());
                    }
                    closeQuietly(from);
                    closeQuietly(to);
                }
            }
        });
    }

    private static SSLContext context(String host) throws GeneralSecurityException, IOException {
        SSLContext context = CONTEXTS.get(host);
        if (context == null) {
            byte[] san = der(0x30, der(0x82, host.getBytes(StandardCharsets.US_ASCII)));
            X509Certificate leaf = certificate(caName, name(host), hostKeys.getPublic().getEncoded(),
                    caKeys.getPrivate(), ext("2.5.29.17", false, san));
            KeyStore keys = KeyStore.getInstance("JKS");
            keys.load(null, null);
            keys.setKeyEntry(host, hostKeys.getPrivate(), STORE_PASSWORD.toCharArray(),
                    new Certificate[]{leaf, caCertificate});
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, STORE_PASSWORD.toCharArray());
            context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, new SecureRandom());
            CONTEXTS.put(host, context);
        }
        return context;
    }

    // ---- a minimal DER writer for X.509 v3 certificates signed with SHA256withRSA ----

    private static X509Certificate certificate(byte[] issuer, byte[] subject, byte[] publicKeyInfo,
                                               PrivateKey signer, byte[] extension) throws GeneralSecurityException {
        byte[] algorithm = der(0x30, cat(oid("1.2.840.113549.1.1.11"), new byte[]{0x05, 0x00}));
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, cat(der(0x17, ascii(utc.format(new Date(now - 86400000L)))),
                der(0x17, ascii(utc.format(new Date(now + 10L * 365 * 86400000L))))));
        byte[] tbs = der(0x30, cat(
                der(0xA0, der(0x02, new byte[]{2})),
                der(0x02, new BigInteger(63, new SecureRandom()).add(BigInteger.ONE).toByteArray()),
                algorithm, issuer, validity, subject, publicKeyInfo,
                der(0xA3, der(0x30, extension))));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(signer);
        signature.update(tbs);
        byte[] bits = cat(new byte[]{0}, signature.sign());
        byte[] encoded = der(0x30, cat(tbs, algorithm, der(0x03, bits)));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(encoded));
    }

    private static byte[] name(String commonName) {
        return der(0x30, der(0x31, der(0x30, cat(oid("2.5.4.3"),
                der(0x0C, commonName.getBytes(StandardCharsets.UTF_8))))));
    }

    private static byte[] ext(String id, boolean critical, byte[] value) {
        return der(0x30, cat(oid(id), critical ? new byte[]{0x01, 0x01, (byte) 0xFF} : new byte[0], der(0x04, value)));
    }

    private static byte[] oid(String dotted) {
        String[] arcs = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(arcs[0]) * 40 + Integer.parseInt(arcs[1]));
        for (int i = 2; i < arcs.length; i++) {
            long arc = Long.parseLong(arcs[i]);
            int shift = 0;
            while ((arc >> (shift + 7)) > 0) {
                shift += 7;
            }
            for (; shift > 0; shift -= 7) {
                out.write((int) (0x80 | ((arc >> shift) & 0x7F)));
            }
            out.write((int) (arc & 0x7F));
        }
        return der(0x06, out.toByteArray());
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = content.length;
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >> (8 * i));
            }
        }
        out.write(content, 0, length);
        return out.toByteArray();
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "stubserver-https");
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
