package spectra.ee.stub.push;

import java.io.DataInputStream;
import java.io.EOFException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLServerSocketFactory;

/**
 * Stand-in for the Apple push gateway (APNS binary interface), which is not part of this module.
 * Listens with TLS on the port of args[0] (default 2195), its server key taken from the standard
 * javax.net.ssl.keyStore / keyStorePassword system properties, and prints every frame
 * PushAppleService writes (command 0: command byte, 2-byte token length, token, 2-byte payload
 * length, payload). It does not ask for the client certificate.
 */
public class ApnsGatewayStub {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 2195;
		ServerSocket server = SSLServerSocketFactory.getDefault().createServerSocket(port);
		System.out.println("APNS gateway stand-in listening on port " + port);
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> read(socket)).start();
		}
	}

	private static void read(Socket socket) {
		System.out.println("connection from " + socket.getRemoteSocketAddress());
		try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream())) {
			while (true) {
				int command = in.readUnsignedByte();
				// Only command 0 is read; real APNS also accepts commands 1 and 2, on which this
				// stub closes.
				if (command != 0) {
					System.out.println("unknown command " + command + ", closing");
					return;
				}
				byte[] token = new byte[in.readUnsignedShort()];
				in.readFully(token);
				byte[] payload = new byte[in.readUnsignedShort()];
				in.readFully(payload);
				StringBuilder hex = new StringBuilder();
				for (byte b : token) {
					hex.append(String.format("%02x", b));
				}
				System.out.println("token " + hex + " payload " + new String(payload, StandardCharsets.UTF_8));
			}
		} catch (EOFException e) {
			System.out.println("connection closed");
		} catch (Exception e) {
			System.out.println("connection failed: " + e);
		}
	}
}
