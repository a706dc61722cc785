package spectra.base.log;

import java.util.logging.Level;

/**
 * Thin wrapper over java.util.logging: debug is FINE, info INFO, warn WARNING, error SEVERE.
 * A Throwable argument is logged with its stack trace.
 */
public class Logger {
	private java.util.logging.Logger logger;

	private Logger(String name) {
		// java.util.logging returns the same logger for a name, so wrappers of one name share
		// level and handlers.
		logger = java.util.logging.Logger.getLogger(name);
	}

	public static Logger getLoggerInstance(String name) {
		return new Logger(name);
	}

	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	public void debug(Object message) {
		log(Level.FINE, null, message, null);
	}

	public void debug(Object lp, Object message) {
		log(Level.FINE, lp, message, null);
	}

	public void info(Object message) {
		log(Level.INFO, null, message, null);
	}

	public void info(Object lp, Object message) {
		log(Level.INFO, lp, message, null);
	}

	public void warn(Object message) {
		log(Level.WARNING, null, message, null);
	}

	public void warn(Object lp, Object message) {
		log(Level.WARNING, lp, message, null);
	}

	public void warn(Object lp, Object message, Throwable t) {
		log(Level.WARNING, lp, message, t);
	}

	public void error(Object message) {
		log(Level.SEVERE, null, message, null);
	}

	public void error(Object lp, Object message) {
		log(Level.SEVERE, lp, message, null);
	}

	/**
	 * Writes "lp message"; a message that is a Throwable also becomes the logged exception.
	 */
	private void log(Level level, Object lp, Object message, Throwable t) {
		// Checked first so that disabled levels cost no string building.
		if (!logger.isLoggable(level)) {
			return;
		}
		// An explicit t takes precedence over a Throwable message.
		if (t == null && message instanceof Throwable) {
			t = (Throwable)message;
		}
		// A null message is written as "null".
		String text = (lp == null) ? String.valueOf(message) : lp + " " + message;
		// Class and method are passed explicitly; otherwise java.util.logging would infer this
		// wrapper as the caller.
		logger.logp(level, logger.getName(), null, text, t);
	}
}
