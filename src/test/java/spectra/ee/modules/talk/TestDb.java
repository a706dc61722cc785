package spectra.ee.modules.talk;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import spectra.base.cm.service.ConfigManagerImpl;

/**
 * Test access to the in-memory database that the SQL maps use (JDBC settings of the test
 * spectra.properties), for making test data and reading results.
 */
public class TestDb {
	private static Connection connect() throws Exception {
		ConfigManagerImpl config = ConfigManagerImpl.getInstance();
		// Uses the same JDBC settings as the SQL maps, so tests see the same data.
		return DriverManager.getConnection(config.getProperty("JDBC", "URL"),
				config.getProperty("JDBC", "USERNAME"), config.getProperty("JDBC", "PASSWORD"));
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object... args) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			// JDBC parameter indexes start at 1.
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}

	/** Runs an insert, update or delete; returns the row count. */
	public static int update(String sql, Object... args) throws Exception {
		// Each call opens and closes its own connection. Under the JDBC default of auto-commit,
		// changes are visible to the SQL maps at once.
		try (Connection conn = connect(); PreparedStatement ps = prepare(conn, sql, args)) {
			return ps.executeUpdate();
		}
	}

	/** The first column of the first row, or null when there is no row. */
	public static Object value(String sql, Object... args) throws Exception {
		try (Connection conn = connect(); PreparedStatement ps = prepare(conn, sql, args);
				ResultSet rs = ps.executeQuery()) {
			// Any further rows and columns are ignored.
			return rs.next() ? rs.getObject(1) : null;
		}
	}
}
