/*
 * Sends one Android push per call as an HTTP POST of a JSON body to the URL configured in
 * BaseConfig, opening a new connection each time and dropping it afterwards. It does not implement
 * IPushService and keeps no connection between calls, so there is no initialize or stop step.
 * getInstance returns the lazily created single instance.
 */
package spectra.ee.modules.common.service;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import spectra.base.BaseConfig;
import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.ee.commons.common.model.form.PushForm;

/**
 * Android push sender: POSTs {"to":deviceId,"data":{"message":message}} to PUSH_ANDROID_URL with
 * the header "Authorization: key=PUSH_ANDROID_API_KEY".
 */
public class PushAndroidService {
	private static Logger logger = Logger.getLoggerInstance(PushAndroidService.class.getName());

	private static PushAndroidService instance = null;

	private PushAndroidService() {
	}

	public static PushAndroidService getInstance() {
		if (instance == null ) {
			instance = new PushAndroidService();
		}
		return instance;
	}

	/**
	 * True when the server answers HTTP 200.
	 */
	public boolean sendPush(PushForm push) {
		HttpURLConnection conn = null;

		try {
			JSONObject body = new JSONObject();
			body.put("to", push.getDeviceId());
			body.put("data", new JSONObject().put("message", push.getMessage()));
			// The body is turned into UTF-8 bytes before connecting, matching the charset named in
			// the Content-Type header, so non-ASCII messages keep their characters.
			byte[] bytes = body.toString().getBytes("UTF-8");

			conn = (HttpURLConnection)new URL(BaseConfig.getString("PUSH_ANDROID_URL")).openConnection();
			conn.setRequestMethod("POST");
			// setDoOutput has to be set before getOutputStream, or the connection gives no stream
			// for the request body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setRequestProperty("Authorization", "key=" + BaseConfig.getString("PUSH_ANDROID_API_KEY"));

			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			// getResponseCode waits for the reply, and any status other than 200 counts as a
			// failure; the response body is never read.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;

		} catch (Exception e) {
			// Every exception, from a malformed URL to a JSON or I/O error, is logged and turned
			// into false, so callers only ever see the boolean.
			logger.error(LP.EXCEPTION, e);
			return false;

		} finally {
			if (conn != null) {
				// disconnect runs after both success and failure, releasing the connection that
				// openConnection created.
				conn.disconnect();
			}
		}
	}
}
