/*
 * Wraps one JDBC connection to an Amazon Redshift database. Calls go in order: the constructor,
 * then ConnectionManager() to connect, then executeQuery, then next() before any getter, then
 * close. A connection failure is stored rather than thrown and becomes the cause of the
 * SQLException from executeQuery.
 */
package com.caldedex.web.pages.reportes.analisisdiariobdc.v2.BI;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ConnectionAWSredShift {
	final String JDBC_DRIVER = "com.amazon.redshift.jdbc42.Driver";
	private String URL;
	// Database credentials
	private String userName;
	private String password;
	private Connection connection = null;
	private ResultSet rs;
	private Exception error;
	Statement stmt = null;

	public ConnectionAWSredShift(String endPoint, String port, String database, String userName, String password) {
		this.URL = "jdbc:redshift://" + endPoint + ":" + port + "/" + database;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Loads the driver class, then connects; any exception is printed and stored in error instead
	 * of being thrown.
	 */
	public void ConnectionManager() {
		try {
			// Register JDBC driver
			Class.forName(JDBC_DRIVER);
			connection = DriverManager.getConnection(URL, userName, password);
			if (connection != null) {
				System.out.println("AWS redshift - Conexion Exitosa");
			} else {
				System.out.println("AWS redshift - Conexion Fallida");
			}
		} catch (Exception ex) {
			System.out.println("error " + ex.getMessage());
			error = ex;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException se2) {
			}
		}
	}

	public void executeQuery(String query) throws SQLException {
		// The error saved by ConnectionManager, if any, becomes the cause.
		if (connection == null) throw new SQLException("AWS redshift - Conexion Fallida", error);
		// Each call replaces stmt and rs, so getters read only the latest query.
		stmt = connection.createStatement();
		rs = stmt.executeQuery(query);
	}
	
	/**
	 * Requires an earlier executeQuery, since rs is unset until then.
	 */
	public boolean next() throws SQLException {
		return rs.next();
	}

	public String getString(String columna) throws SQLException {
		return rs.getString(columna);
	}
	
	public String getString(int columna) throws SQLException {
		return rs.getString(columna);
	}

	public int getInt(String columna) throws SQLException {
		return rs.getInt(columna);
	}

	public int getInt(int columna) throws SQLException {
		return rs.getInt(columna);
	}
	
	public double getDouble(String columna) throws SQLException {
		return rs.getDouble(columna);
	}

	public double getDouble(int columna) throws SQLException {
		return rs.getDouble(columna);
	}

	/**
	 * Closes in reverse order of creation, skipping any part never opened.
	 */
	public void close() throws SQLException {
		if (rs != null) rs.close();
		if (stmt != null) stmt.close();
		if (connection != null) connection.close();
	}
}
