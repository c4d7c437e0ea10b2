package com.sf.utils;

import com.sf.module.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public abstract class DbUtils {
	/**
	 * The one connection shared by every table of a run; opened on first use.
	 */
	private static Connection connection;

	/**
	 * Opens the connection from Config.getDbConfig() on the first call and returns that same
	 * connection on later calls.
	 */
	public static Connection getConnection() throws ClassNotFoundException, SQLException {
		if (connection == null) {
			Config.DbConfig dbConfig = Config.getDbConfig();
			// Loading the driver class lets it register itself with DriverManager.
			Class.forName(dbConfig.getDriverClassName());
			connection = DriverManager.getConnection(dbConfig.getUrl(), dbConfig.getUsername(), dbConfig.getPassword());
		}
		return connection;
	}

	/**
	 * Closes the shared connection; does nothing when none was opened.
	 */
	public static void closeConnection() {
		if (connection == null) {
			return;
		}
		try {
			connection.close();
		} catch (SQLException e) {
			LogUtils.error(e.getMessage());
		} finally {
			// Cleared even when close fails, so the next getConnection opens a new connection.
			connection = null;
		}
	}
}
