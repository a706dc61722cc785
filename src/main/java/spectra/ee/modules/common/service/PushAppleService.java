/*
 * Implements IPushService for Apple devices over one long-lived TLS socket. initializeConnection
 * builds an SSLContext from the PKCS12 client key, then opens the socket and completes the
 * handshake. sendPush writes frames on that socket, and stopConnection closes it. The socket field
 * is the state the three methods share, so initializeConnection must succeed before sendPush is
 * called, and a batch ends with stopConnection.
 */
package spectra.ee.modules.common.service;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.json.JSONObject;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.ee.commons.common.model.form.PushForm;

/**
 * Apple push sender over the APNS binary interface (command 0) on a TLS connection that presents
 * the client key of a PKCS12 file; the server is trusted through the JVM default trust store.
 */
public class PushAppleService implements IPushService {
	private static Logger logger = Logger.getLoggerInstance(PushAppleService.class.getName());

	private String host;
	private int port;
	private String certificateFile;
	private String password;
	/**
	 * Null until initializeConnection succeeds, and null again after stopConnection or after a
	 * failed initialization.
	 */
	private SSLSocket socket;

	public PushAppleService(String host, int port, String certificateFile, String password) {
		this.host = host;
		this.port = port;
		this.certificateFile = certificateFile;
		this.password = password;
	}

	public boolean initializeConnection() {
		// With no host configured, false comes back before the certificate file is opened.
		if (host == null || host.length() == 0) {
			return false;
		}

		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(certificateFile);
			try {
				keyStore.load(in, password.toCharArray());
			} finally {
				in.close();
			}

			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password.toCharArray());

			SSLContext context = SSLContext.getInstance("TLS");
			// Null trust managers and a null random source make the JVM use its defaults, so only
			// the client key side is customised.
			context.init(kmf.getKeyManagers(), null, null);

			socket = (SSLSocket)context.getSocketFactory().createSocket(host, port);
			// The handshake is forced here, so a rejected certificate gives false now rather than
			// an error on the first write.
			socket.startHandshake();
			return true;

		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
			// Closing any half-opened socket leaves socket null; a later sendPush then throws on
			// it and returns false.
			stopConnection();
			return false;
		}
	}

	/**
	 * Writes one frame: 0, token length 32, the token from the 64-hex device id, payload length,
	 * the JSON payload {"aps":{"alert":message,"sound":"default"}}.
	 */
	public boolean sendPush(PushForm push) {
		try {
			String deviceId = push.getDeviceId();
			// Each pair of hex characters becomes one byte, so a 64-character device id gives 32
			// bytes; for example, a leading "0aff" gives the bytes 0x0a and 0xff. An odd trailing
			// character is dropped, and a non-hex pair throws NumberFormatException, which ends in
			// false.
			byte[] token = new byte[deviceId.length() / 2];
			for (int i = 0; i < token.length; i++) {
				token[i] = (byte)Integer.parseInt(deviceId.substring(i * 2, i * 2 + 2), 16);
			}

			JSONObject aps = new JSONObject();
			aps.put("alert", push.getMessage());
			aps.put("sound", "default");
			byte[] payload = new JSONObject().put("aps", aps).toString().getBytes("UTF-8");

			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeByte(0);
			// writeShort puts each length into two big-endian bytes ahead of its data.
			out.writeShort(token.length);
			out.write(token);
			out.writeShort(payload.length);
			out.write(payload);
			out.flush();
			// True only means the frame was flushed; nothing is read back from the server.
			return true;

		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
			return false;
		}
	}

	public void stopConnection() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			logger.error(LP.EXCEPTION, e);
		}
		// The field is cleared even when close throws, so a new initializeConnection starts from
		// an empty state.
		socket = null;
	}
}
