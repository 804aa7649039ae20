package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLContext;

/**
 * The TLS listener on 127.0.0.1:443 in front of the stand-in's plain HttpServer. The app's clients
 * send JSON in query strings without escaping braces, quotes or spaces (a phone's stack and the real
 * server take them); the JDK's HttpServer refuses such a request line with 400. This front escapes the
 * request target, asks for one request per connection, and then relays the bytes both ways.
 */
final class TlsFront {
    private final ServerSocket socket;

    TlsFront(SSLContext ctx, int backendPort, ExecutorService pool) throws IOException {
        socket = ctx.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    pool.execute(() -> relay(client, backendPort, pool));
                } catch (IOException e) {
                    if (!socket.isClosed()) ServerStandIn.log("accept failed: " + e);
                }
            }
        });
    }

    void close() throws IOException {
        socket.close();
    }

    private static void relay(Socket client, int backendPort, ExecutorService pool) {
        try (Socket c = client; Socket backend = new Socket("127.0.0.1", backendPort)) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, matched = 0;
            while (matched < 4 && (b = in.read()) != -1) {
                head.write(b);
                matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            if (matched < 4) return;
            String[] lines = head.toString(StandardCharsets.ISO_8859_1.name()).split("\r\n");
            StringBuilder out = new StringBuilder(requestLine(lines[0])).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].isEmpty() && !lines[i].regionMatches(true, 0, "Connection:", 0, 11)) {
                    out.append(lines[i]).append("\r\n");
                }
            }
            out.append("Connection: close\r\n\r\n");
            OutputStream toBackend = backend.getOutputStream();
            toBackend.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            toBackend.flush();
            pool.execute(() -> copy(in, toBackend));
            copy(backend.getInputStream(), c.getOutputStream());
        } catch (IOException e) {
            ServerStandIn.log("relay failed: " + e);
        }
    }

    /** "GET /a?data={"k":"v w"} HTTP/1.1" with the target's disallowed characters percent-escaped. */
    static String requestLine(String line) {
        int first = line.indexOf(' '), last = line.lastIndexOf(' ');
        if (first < 0 || last <= first) return line;
        String target = line.substring(first + 1, last);
        byte[] raw = target.getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder t = new StringBuilder();
        for (byte x : raw) {
            int ch = x & 0xff;
            if (ch <= 0x20 || ch >= 0x7f || "\"<>\\^`{|}".indexOf(ch) >= 0) {
                t.append('%').append(String.format("%02X", ch));
            } else {
                t.append((char) ch);
            }
        }
        return line.substring(0, first + 1) + t + line.substring(last);
    }

    private static void copy(InputStream from, OutputStream to) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = from.read(buf)) != -1; ) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
            // the other side closed the connection
        }
    }
}
