package spectra.ee.modules.common.service;

import spectra.ee.commons.common.model.form.PushForm;

/**
 * Push-notification sender: one connection per batch.
 */
public interface IPushService {

	/**
	 * Opens the connection to the push server; false on failure.
	 */
	public boolean initializeConnection();

	/**
	 * Sends one push; true on success.
	 */
	public boolean sendPush(PushForm push);

	/**
	 * Closes the connection.
	 */
	public void stopConnection();
}
