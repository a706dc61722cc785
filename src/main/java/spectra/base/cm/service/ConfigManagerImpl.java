package spectra.base.cm.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the configuration file "spectra.properties" from the classpath, once per process.
 */
public class ConfigManagerImpl {
	/**
	 * Loaded eagerly when the class is initialized; a failure there leaves the class unusable for
	 * the rest of the process.
	 */
	private static ConfigManagerImpl instance = new ConfigManagerImpl();

	private Properties properties = new Properties();

	private ConfigManagerImpl() {
		try (InputStream in = ConfigManagerImpl.class.getClassLoader().getResourceAsStream("spectra.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new RuntimeException("cannot read spectra.properties", e);
		}
	}

	public static ConfigManagerImpl getInstance() {
		return instance;
	}

	/**
	 * The whole configuration, e.g. for the ${JDBC.URL} placeholders of the SQL map config.
	 */
	public Properties getProperties() {
		// This is the shared object itself, so changes are seen by every reader.
		return properties;
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	/**
	 * Callers pass the service first, then the setting: reads the key "serviceId.key".
	 */
	public String getProperty(String serviceId, String key) {
		return properties.getProperty(serviceId + "." + key);
	}
}
