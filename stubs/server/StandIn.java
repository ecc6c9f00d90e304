// Stand-in of the app's backend: the launcher tests call (own process) and its test controls.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the server in its own process: in the test JVM, Conscrypt (Robolectric) breaks a server on the JDK's
 * TLS, and Robolectric reloads classes per sandbox.
 */
public final class StandIn {
    private static final long START_TIMEOUT_MS = 60_000;

    private StandIn() {
    }

    /** Where the server's output goes when this class starts it: the SMS codes it sends are there. */
    public static File log() {
        return new File(System.getProperty("user.dir"), "target/standin-server.log");
    }

    private static File dir() {
        return new File(System.getProperty("standin.dir",
                new File(System.getProperty("user.dir"), "stubs/server").getPath())).getAbsoluteFile();
    }

    /** The loopback address the hosts file gives the app's hosts: the server listens there. */
    static String address(File dir) {
        try {
            for (String line : Files.readAllLines(new File(dir, "hosts").toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) return line.trim().split("\\s+")[0];
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no address in " + new File(dir, "hosts"));
    }

    /** Starts the server as a child process unless one already answers; the child ends with this JVM. */
    public static synchronized void ensureStarted() {
        if (answers()) return;
        File dir = dir();
        File log = log();
        log.getParentFile().mkdirs();
        List<String> command = Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"),
                "-Dstandin.dir=" + dir, "server.BackendServer");
        final Process child;
        try {
            child = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                child.destroy();
            }
        }));
        long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
        while (!answers()) {
            if (!child.isAlive() || System.currentTimeMillis() > deadline) {
                child.destroy();
                throw new IllegalStateException("the stand-in server did not start; see " + log);
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    /** Whether the stand-in answers on port 80 (plain HTTP, so no name or certificate is needed). */
    static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(address(dir()), 80), 1000);
            s.setSoTimeout(2000);
            OutputStream out = s.getOutputStream();
            out.write(("GET /standin/ping HTTP/1.1\r\nHost: resource.stockapp.example\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
            InputStream in = s.getInputStream();
            byte[] buf = new byte[4096];
            StringBuilder reply = new StringBuilder();
            int n;
            while ((n = in.read(buf)) > 0) {
                reply.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                if (reply.indexOf("stand-in backend") >= 0) return true;
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    private static JsonObject post(String path, FormBody form) {
        ensureStarted();
        Request request = new Request.Builder().url("https://api.stockapp.example/standin/" + path).post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (reply.get("status").getAsInt() != 0) throw new IllegalStateException(reply.toString());
            return reply.getAsJsonObject("content");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Records that the user (phone number) bought the product; returns the order number. */
    public static String recordPurchase(String phone, String productNo) {
        return post("purchase", new FormBody.Builder().add("user", phone).add("productNo", productNo).build())
                .get("orderNum").getAsString();
    }

    /** Sets the live room's status (0 off air, 1 live, 2 programme list) and chat (1 open) until the next reset. */
    public static void setLive(int liveStatus, int isChatOpen) {
        post("live", new FormBody.Builder().add("liveStatus", String.valueOf(liveStatus))
                .add("isChatOpen", String.valueOf(isChatOpen)).build());
    }

    /** How many clients the chat room holds. */
    public static int chatMembers() {
        return post("chat", new FormBody.Builder().build()).get("members").getAsInt();
    }

    /** The server closes every chat connection with that code and reason. */
    public static void closeChat(int code, String reason) {
        post("chat", new FormBody.Builder().add("code", String.valueOf(code)).add("reason", reason).build());
    }

    /** While down, the app API and the APK downloads answer 503 to every request (the test controls still answer). */
    public static void setDown(boolean down) {
        post("down", new FormBody.Builder().add("down", String.valueOf(down)).build());
    }

    /** Until setDown, the app API answers every request with that status and a message (as a refusal). */
    public static void refuse(int status) {
        post("down", new FormBody.Builder().add("down", "false").add("refusal", String.valueOf(status)).build());
    }

    /** Records a refund asked on that order, waiting at step 1 (the user signs) or 2 (the user confirms). */
    public static void recordRefund(String orderNum, int step) {
        post("refund", new FormBody.Builder().add("orderNum", orderNum).add("step", String.valueOf(step)).build());
    }

    /** Publishes a newer version of the app (reset goes back to data.json's). */
    public static void publishVersion(String versionName) {
        post("version", new FormBody.Builder().add("versionName", versionName).build());
    }

    /** Publishes a newer version with its description, forced flag and APK (a file of stubs/server/apk). */
    public static void publishVersion(String versionName, String description, boolean forced, String apk) {
        post("version", new FormBody.Builder().add("versionName", versionName).add("description", description)
                .add("isForceUpdate", String.valueOf(forced)).add("apk", apk).build());
    }

    /** Drops everything the server learnt since it started (registrations, tokens, codes, purchases...), ends the chat connections. */
    public static void reset() {
        post("reset", new FormBody.Builder().build());
    }

    /** The last SMS code the server sent to that phone, read from its output (null when none). */
    public static String lastSmsCode(String phone) {
        String code = null;
        try {
            Pattern p = Pattern.compile("^SMS to " + Pattern.quote(phone) + ": 验证码 (\\d{6})");
            for (String line : Files.readAllLines(log().toPath(), StandardCharsets.UTF_8)) {
                Matcher m = p.matcher(line);
                if (m.find()) code = m.group(1);
            }
        } catch (IOException e) {
            return null;
        }
        return code;
    }
}
