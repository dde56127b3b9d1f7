// Replaces the missing com.aire.common utilities: runs SQL on a data source and reads the rows of the last query (errors registered, not thrown).
package com.aire.common.utilities.database;

import com.aire.common.utilities.ErrorManager;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * The rows of a query are read into memory, so the connection goes back to its pool after every statement unless a
 * transaction (beginTransaction) keeps it until commit, rollback or close. next() moves to the first row and on.
 */
public class ConnectionManager extends ErrorManager
{
	private DataSource dataSource;
	private String url;
	private String user;
	private String password;

	private Connection connection;
	private boolean transaction = false;
	private boolean keep = false;

	private ResultSetMetaData metaData;
	private String[] labels = new String[0];
	private final List<Object[]> rows = new ArrayList<>();
	private int position = -1;
	private String lastSentence = "";

	/** A pool name, looked up in JNDI under "java:/jdbc/". */
	public ConnectionManager(String poolName)
	{
		try
		{
			this.dataSource = (DataSource) ((Context) new InitialContext().lookup("java:/jdbc/")).lookup(poolName);
		}
		catch (Exception e)
		{
			registerError("ConnectionManager(" + poolName + ")", e);
		}
	}

	public ConnectionManager(DataSource dataSource)
	{
		this.dataSource = dataSource;
	}

	/**
	 * A JDBC driver and URL. MySQL URLs are served by the MariaDB driver when the named driver is not on the class
	 * path.
	 */
	public ConnectionManager(String driver, String url, String user, String password)
	{
		this.url = url;
		this.user = user;
		this.password = password;
		try
		{
			Class.forName(driver);
		}
		catch (Exception e)
		{
			if (url != null && url.startsWith("jdbc:mysql:"))
				this.url = "jdbc:mariadb:" + url.substring("jdbc:mysql:".length());
		}
	}

	protected Connection getConnection() throws SQLException
	{
		if (connection == null || connection.isClosed())
		{
			if (dataSource != null)
				connection = dataSource.getConnection();
			else if (url != null)
				connection = DriverManager.getConnection(url, user, password);
			else
				throw new SQLException("No data source");
			connection.setAutoCommit(!transaction);
		}
		return connection;
	}

	/** Gives the connection back unless a transaction holds it. */
	private void release()
	{
		if (!transaction && !keep && connection != null)
		{
			try
			{
				connection.close();
			}
			catch (SQLException e)
			{
				registerError("close", e);
			}
			connection = null;
		}
	}

	private void clearResult()
	{
		rows.clear();
		labels = new String[0];
		metaData = null;
		position = -1;
	}

	private void read(ResultSet result) throws SQLException
	{
		metaData = result.getMetaData();
		labels = new String[metaData.getColumnCount()];
		for (int c = 0; c < labels.length; c++)
			labels[c] = metaData.getColumnLabel(c + 1);
		while (result.next())
		{
			Object[] row = new Object[labels.length];
			for (int c = 0; c < labels.length; c++)
				row[c] = result.getObject(c + 1);
			rows.add(row);
		}
	}

	/** Runs a query (or a call whose first result is rows); true when it ran, even without rows. */
	public boolean executeQuery(String sentence)
	{
		clearResult();
		lastSentence = sentence;
		try
		{
			try (Statement statement = getConnection().createStatement())
			{
				boolean isResult = statement.execute(sentence);
				while (!isResult && statement.getUpdateCount() != -1)
					isResult = statement.getMoreResults();
				if (isResult)
					try (ResultSet result = statement.getResultSet())
					{
						read(result);
					}
			}
			return true;
		}
		catch (Exception e)
		{
			registerError("executeQuery: " + sentence, e);
			return false;
		}
		finally
		{
			release();
		}
	}

	/** Runs one sentence, or several separated by ";" (the first result of rows, if any, can be read with next()). */
	public boolean execute(String sentence)
	{
		return execute(sentence, true);
	}

	/** register: whether a failure is registered as an error (false: the caller handles the false result). */
	public boolean execute(String sentence, boolean register)
	{
		clearResult();
		lastSentence = sentence;
		try
		{
			try (Statement statement = getConnection().createStatement())
			{
				boolean isResult = statement.execute(sentence);
				boolean read = false;
				while (true)
				{
					if (isResult)
					{
						if (!read)
							try (ResultSet result = statement.getResultSet())
							{
								read(result);
								read = true;
							}
					}
					else if (statement.getUpdateCount() == -1)
						break;
					isResult = statement.getMoreResults();
				}
			}
			return true;
		}
		catch (Exception e)
		{
			if (register)
				registerError("execute: " + sentence, e);
			else
				setErrorMessage("execute: " + e);
			return false;
		}
		finally
		{
			release();
		}
	}

	/** Runs an insert, update or delete; true when it ran. */
	public boolean executeUpdate(String sentence)
	{
		return execute(sentence, true);
	}

	public boolean executeUpdate(String sentence, boolean register)
	{
		return execute(sentence, register);
	}

	/** Runs each non-empty sentence of a text separated by ";" lines, in one transaction; true when all ran. */
	public boolean executeBatch(String sentences, boolean register)
	{
		List<String> list = new ArrayList<>();
		for (String sentence : sentences.split(";\\s*(\\r?\\n|$)"))
			if (sentence.trim().length() != 0)
				list.add(sentence);
		return executeBatch(list, register);
	}

	public boolean executeBatch(List<String> sentences, boolean register)
	{
		clearResult();
		boolean own = !transaction;
		try
		{
			Connection connection = getConnection();
			if (own)
				connection.setAutoCommit(false);
			try (Statement statement = connection.createStatement())
			{
				for (String sentence : sentences)
				{
					lastSentence = sentence;
					statement.execute(sentence);
				}
			}
			if (own)
			{
				connection.commit();
				connection.setAutoCommit(true);
			}
			return true;
		}
		catch (Exception e)
		{
			if (own && connection != null)
				try
				{
					connection.rollback();
					connection.setAutoCommit(true);
				}
				catch (SQLException ignored)
				{
				}
			if (register)
				registerError("executeBatch: " + lastSentence, e);
			else
				setErrorMessage("executeBatch: " + e);
			return false;
		}
		finally
		{
			release();
		}
	}

	/** A prepared statement on this manager's connection (kept until close()). */
	public PreparedStatement prepareStatement(String sentence) throws SQLException
	{
		keep = true;
		return getConnection().prepareStatement(sentence);
	}

	/** Runs a sentence with its values bound as parameters (used by Table). */
	boolean execute(String sentence, List<Object> values, boolean register)
	{
		clearResult();
		lastSentence = sentence;
		try
		{
			try (PreparedStatement statement = getConnection().prepareStatement(sentence))
			{
				for (int i = 0; i < values.size(); i++)
					statement.setObject(i + 1, values.get(i));
				if (statement.execute())
					try (ResultSet result = statement.getResultSet())
					{
						read(result);
					}
			}
			return true;
		}
		catch (Exception e)
		{
			if (register)
				registerError("execute: " + sentence, e);
			else
				setErrorMessage("execute: " + e);
			return false;
		}
		finally
		{
			release();
		}
	}

	/** The rows of the last query as text (NULL stays null), by column label. */
	List<java.util.Map<String, String>> getRows()
	{
		List<java.util.Map<String, String>> list = new ArrayList<>();
		for (Object[] row : rows)
		{
			java.util.Map<String, String> map = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (int c = 0; c < labels.length; c++)
				map.put(labels[c], toText(row[c]));
			list.add(map);
		}
		return list;
	}

	public void beginTransaction()
	{
		try
		{
			transaction = true;
			getConnection().setAutoCommit(false);
		}
		catch (SQLException e)
		{
			registerError("beginTransaction", e);
		}
	}

	/** Commits the open transaction (nothing to do without one) and goes back to one commit per sentence. */
	public boolean commit()
	{
		return endTransaction(true);
	}

	public boolean rollback()
	{
		return endTransaction(false);
	}

	private boolean endTransaction(boolean commit)
	{
		boolean result = true;
		try
		{
			if (connection != null && !connection.isClosed() && !connection.getAutoCommit())
			{
				if (commit)
					connection.commit();
				else
					connection.rollback();
				connection.setAutoCommit(true);
			}
		}
		catch (SQLException e)
		{
			registerError(commit ? "commit" : "rollback", e);
			result = false;
		}
		transaction = false;
		release();
		return result;
	}

	/** Ends the work: an open transaction that was not committed is rolled back; the rows read stay readable. */
	public void close()
	{
		if (connection != null)
		{
			try
			{
				if (!connection.isClosed() && !connection.getAutoCommit())
					connection.rollback();
			}
			catch (SQLException e)
			{
				registerError("close", e);
			}
		}
		transaction = false;
		keep = false;
		release();
	}

	/** Moves to the next row of the last query; false after the last. */
	public boolean next()
	{
		if (position + 1 < rows.size())
		{
			position++;
			return true;
		}
		position = rows.size();
		return false;
	}

	public ResultSetMetaData getResultSetMetaData()
	{
		return metaData;
	}

	public int getColumnCount()
	{
		return labels.length;
	}

	public String getColumnLabel(int index)
	{
		return labels[index - 1];
	}

	/** The text of the error registered last, with the sentence that caused it. */
	public String getDebugMessage()
	{
		return getErrorMessage() + " [" + lastSentence + "]";
	}

	/** The column of a label; a name qualified by its table alias (a.IdPais) is the column of the name after the dot. */
	private int indexOf(String name)
	{
		for (int c = 0; c < labels.length; c++)
			if (labels[c].equalsIgnoreCase(name))
				return c;
		int dot = name.indexOf('.');
		return dot < 0 ? -1 : indexOf(name.substring(dot + 1));
	}

	/** The value of a column of the current row; null (error registered) when there is no current row or no such column. */
	private Object getObject(String name)
	{
		int c = indexOf(name);
		if (c < 0)
		{
			registerError("getObject", "column not found: " + name + " [" + lastSentence + "]");
			return null;
		}
		return getObject(c + 1);
	}

	private Object getObject(int index)
	{
		if (position < 0 || position >= rows.size() || index < 1 || index > labels.length)
		{
			registerError("getObject", "no current row or column " + index + " [" + lastSentence + "]");
			return null;
		}
		return rows.get(position)[index - 1];
	}

	/** A value as text; a date-time as its driver once gave it, "yyyy-MM-dd HH:mm:ss.0", the form the pages compare with. */
	static String toText(Object value)
	{
		if (value == null)
			return null;
		if (value instanceof java.time.LocalDateTime)
			value = Timestamp.valueOf((java.time.LocalDateTime) value);
		if (value instanceof Timestamp)
			return value.toString();
		if (value instanceof BigDecimal)
			return ((BigDecimal) value).toPlainString();
		if (value instanceof Boolean)
			return ((Boolean) value) ? "1" : "0";
		if (value instanceof byte[])
		{
			byte[] bytes = (byte[]) value;
			if (bytes.length == 1 && (bytes[0] == 0 || bytes[0] == 1))
				return bytes[0] == 1 ? "1" : "0";
			return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
		}
		return value.toString();
	}

	/** Text of a column; "" when the value is NULL. */
	public String getString(String name)
	{
		String value = toText(getObject(name));
		return value == null ? "" : value;
	}

	public String getString(int index)
	{
		String value = toText(getObject(index));
		return value == null ? "" : value;
	}

	/** 0 when NULL or not a number. */
	public int getInt(String name)
	{
		return (int) toDouble(getObject(name));
	}

	public int getInt(int index)
	{
		return (int) toDouble(getObject(index));
	}

	public double getDouble(String name)
	{
		return toDouble(getObject(name));
	}

	public double getDouble(int index)
	{
		return toDouble(getObject(index));
	}

	static double toDouble(Object value)
	{
		if (value == null)
			return 0;
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		if (value instanceof Boolean)
			return ((Boolean) value) ? 1 : 0;
		try
		{
			return Double.parseDouble(toText(value).trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** True for 1 (any non-zero number) and "true". */
	public boolean getBoolean(String name)
	{
		return toBoolean(getObject(name));
	}

	public boolean getBoolean(int index)
	{
		return toBoolean(getObject(index));
	}

	static boolean toBoolean(Object value)
	{
		if (value == null)
			return false;
		if (value instanceof Boolean)
			return (Boolean) value;
		String text = toText(value).trim();
		if (text.equalsIgnoreCase("true"))
			return true;
		return toDouble(value) != 0;
	}

	public Timestamp getTimestamp(String name)
	{
		Object value = getObject(name);
		if (value == null)
			return null;
		if (value instanceof Timestamp)
			return (Timestamp) value;
		if (value instanceof java.util.Date)
			return new Timestamp(((java.util.Date) value).getTime());
		if (value instanceof java.time.LocalDateTime)
			return Timestamp.valueOf((java.time.LocalDateTime) value);
		try
		{
			String text = toText(value).trim();
			return Timestamp.valueOf(text.length() == 10 ? text + " 00:00:00" : text);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** "yyyy-MM-dd" of a date or date-time column; "" when NULL. */
	public String getDate(String name)
	{
		String value = getString(name);
		return value.length() >= 10 ? value.substring(0, 10) : value;
	}

	/** The time of a time or date-time column; null when NULL or not a time. */
	public java.sql.Time getTime(String name)
	{
		String value = getString(name);
		if (value.length() >= 19)
			value = value.substring(11, 19);
		try
		{
			return value.isEmpty() ? null : java.sql.Time.valueOf(value.length() == 5 ? value + ":00" : value.substring(0, Math.min(8, value.length())));
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	public int getYear(String name)
	{
		return Formats.part(getString(name), 0);
	}

	public int getMonth(String name)
	{
		return Formats.part(getString(name), 1);
	}

	public int getDay(String name)
	{
		return Formats.part(getString(name), 2);
	}

	/** "dd/MM/yyyy" */
	public String getDateLabel(String name)
	{
		return Formats.dateLabel(getString(name));
	}

	/** "dd/MM/yyyy HH:mm" */
	public String getDateTimeLabel(String name)
	{
		return Formats.dateTimeLabel(getString(name));
	}

	/** "HH:mm" */
	public String getTimeLabel(String name)
	{
		return Formats.timeLabel(getString(name));
	}
}
