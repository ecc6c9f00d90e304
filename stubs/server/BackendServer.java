// Stand-in of the app's backend: starts it on ports 443, 80, 8443 and 9443 of the hosts file's address.
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;
import okhttp3.mockwebserver.MockWebServer;

public final class BackendServer {
    static final String PASSWORD = "standin";
    /** Held so the level stays set: MockWebServer logs every request, Routes logs one line each. */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    private BackendServer() {
    }

    /** Run from the project root, or with -Dstandin.dir=<path of stubs/server>. */
    public static void main(String[] args) throws Exception {
        MOCK_LOG.setLevel(Level.WARNING);
        File dir = new File(System.getProperty("standin.dir", "stubs/server")).getAbsoluteFile();
        Routes routes = new Routes(new Store(dir));
        SSLSocketFactory tls = tls(new File(dir, "server.p12"));
        String address = StandIn.address(dir);
        start(address, 443, tls, routes, "https://api.stockapp.example, https://www.stockapp.example, wss://live.example/chatroom");
        start(address, 80, null, routes, "http://resource.stockapp.example/pic/, http://newapp.stockapp.example/apk/");
        start(address, 8443, tls, routes, "https://service.auth-provider.example:8443");
        start(address, 9443, tls, routes, "https://cas.auth-provider.example:9443/oauth/");
        System.out.println("Stand-in backend ready (data " + new File(dir, "data.json") + ")");
        System.out.flush();
        new CountDownLatch(1).await();
    }

    private static SSLSocketFactory tls(File keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context.getSocketFactory();
    }

    private static void start(String address, int port, SSLSocketFactory tls, Routes routes, String serves) throws Exception {
        final MockWebServer server = new MockWebServer();
        server.setDispatcher(routes);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        if (tls != null) server.useHttps(tls, false);
        server.start(InetAddress.getByName(address), port);
        // MockWebServer keeps every request for takeRequest(); drop them so a long run holds no memory.
        Thread drain = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) server.takeRequest();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, "stand-in drain " + port);
        drain.setDaemon(true);
        drain.start();
        System.out.println("Listening on " + address + ":" + port + " (" + (tls != null ? "TLS" : "plain") + "): " + serves);
    }
}
