package spectra.base.sql.ibatis;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import spectra.base.cm.service.ConfigManagerImpl;

/**
 * Owner of the one SqlMapClient that every talk DAO shares, so that transactions started on it
 * cover the DAO calls made in between.
 */
public class SqlMapperTalk {
	/**
	 * Built lazily and only under the class lock in getSqlMapTalkInstance.
	 */
	private static SqlMapClient sqlMapTalk = null;

	/**
	 * Built on first use from classpath "sqlmap/SqlMapConfig.xml"; its ${...} placeholders come
	 * from the configuration properties.
	 */
	public static synchronized SqlMapClient getSqlMapTalkInstance() {
		// Synchronized so that concurrent first calls build only one client.
		if (sqlMapTalk == null) {
			// The SQL maps are UTF-8 whatever the platform charset is.
			Resources.setCharset(StandardCharsets.UTF_8);

			try (Reader reader = Resources.getResourceAsReader("sqlmap/SqlMapConfig.xml")) {
				// If building fails, sqlMapTalk stays null and the next call tries again.
				sqlMapTalk = SqlMapClientBuilder.buildSqlMapClient(reader, ConfigManagerImpl.getInstance().getProperties());
			} catch (IOException e) {
				throw new RuntimeException("cannot read sqlmap/SqlMapConfig.xml", e);
			}
		}
		return sqlMapTalk;
	}
}
