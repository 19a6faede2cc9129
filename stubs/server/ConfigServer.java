// Stand-in for the remote config server that SmartUtils.getConfig asks: a proxy on 127.0.0.1 that takes the
// app's CONNECT and answers it itself over TLS, with the JVM's key store, with the contents of a JSON file,
// read at each request. Usage: ConfigServer <port> <file>
package server;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ConfigServer {
    public static ServerSocket start(int port, String file) throws IOException {
        SSLSocketFactory tls = (SSLSocketFactory) SSLSocketFactory.getDefault();
        ServerSocket server = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket proxied = server.accept()) {
                    readHead(proxied.getInputStream());
                    proxied.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                    SSLSocket socket = (SSLSocket) tls.createSocket(proxied, null, 0, false);
                    socket.setUseClientMode(false);
                    readHead(socket.getInputStream());
                    byte[] body = Files.readAllBytes(Paths.get(file));
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
                    out.write(body);
                    socket.close();
                } catch (IOException e) {
                }
            }
        }).start();
        return server;
    }

    // Reads a request's line and headers, up to the empty line
    private static void readHead(InputStream in) throws IOException {
        for (int last = 0, c = 0; last != 0x0d0a0d0a; last = last << 8 | c) {
            if ((c = in.read()) < 0) {
                throw new EOFException();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }
}
