// Replaces the missing com.aire.common utilities: a database table with its columns and rows in memory (search, insert, update, delete).
package com.aire.common.utilities.database;

import com.aire.common.utilities.CommonConstants.TransactionType;
import com.aire.common.utilities.ErrorManager;
import com.aire.common.utilities.SessionManager;
import com.aire.common.utilities.constants.CommonDatabaseConstants.ColumnBehaviorType;
import com.aire.common.utilities.constants.CommonDatabaseConstants.DataType;
import com.aire.common.utilities.constants.CommonDatabaseConstants.DependencyType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.sql.DataSource;

/**
 * The rows live in a Recordset whose current row is the one that setValue, getValue, insert, update and delete use.
 * search(...) loads the rows found and makes the first current; when nothing is found the rows stay as they were, so
 * a row prepared before the search can then be inserted. Values are text; NULL reads as "".
 */
public class Table extends ErrorManager
{
	/** The width of a text folio after its prefix when the table holds none yet and its column allows it. */
	public static final int FOLIO_WIDTH = 10;

	private final DataSource dataSource;
	private final String databaseName;
	private final String name;
	private String nameSuffix = "";
	private final Map<String, Column> columns = new LinkedHashMap<>();
	private final List<Column> columnList = new ArrayList<>();
	private final Recordset recordset = new Recordset();
	private String timeZone;
	private SessionManager session;

	public Table(DataSource dataSource, String databaseName, String name)
	{
		this.dataSource = dataSource;
		this.databaseName = databaseName;
		this.name = name;
	}

	/** A table held only in memory (rows added and read, nothing written). */
	public Table(String databaseName, String name)
	{
		this(null, databaseName, name);
	}

	public Column addColumn(String name, DataType dataType, int size)
	{
		return addColumn(new Column(name, dataType, size));
	}

	public Column addColumn(String name, DataType dataType)
	{
		return addColumn(name, dataType, 0);
	}

	/** A column with a label to show instead of its name. */
	public Column addColumn(String name, String label, DataType dataType)
	{
		return addColumn(name, dataType, 0).setLabel(label);
	}

	private Column addColumn(Column column)
	{
		String name = column.getName();
		if (!columns.containsKey(name.toLowerCase()))
			columnList.add(column);
		else
			columnList.set(columnList.indexOf(columns.get(name.toLowerCase())), column);
		columns.put(name.toLowerCase(), column);
		return column;
	}

	public Column getColumn(String name)
	{
		return name == null ? null : columns.get(name.toLowerCase());
	}

	public Column getColumn(int index)
	{
		return columnList.get(index);
	}

	public int getColumnCount()
	{
		return columnList.size();
	}

	public List<Column> getColumns()
	{
		return columnList;
	}

	public DataSource getDataSource()
	{
		return dataSource;
	}

	public String getDatabaseName()
	{
		return databaseName;
	}

	/** The table's name with its suffix. */
	public String getName()
	{
		return name + nameSuffix;
	}

	/** A suffix added to the table's name, for tables kept one per user or per period. */
	public void setNameSuffix(String nameSuffix)
	{
		this.nameSuffix = nameSuffix == null ? "" : nameSuffix;
	}

	/** database.table as the SQL names it. */
	public String getSQLName()
	{
		return (databaseName == null || databaseName.length() == 0 ? "" : databaseName + ".") + getName();
	}

	/** The time zone (e.g. America/Mexico_City) of getSQLCurrentDateTime(). */
	public void setTimeZone(String timeZone)
	{
		this.timeZone = timeZone;
	}

	public String getTimeZone()
	{
		return timeZone;
	}

	/** Now, "yyyy-MM-dd HH:mm:ss", in the table's time zone when one is set. */
	public String getSQLCurrentDateTime()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (timeZone != null && timeZone.length() != 0)
			format.setTimeZone(TimeZone.getTimeZone(timeZone));
		return format.format(new Date());
	}

	/** The session whose values fill the Session dependencies of folio columns. */
	public void setSessionManager(SessionManager session)
	{
		this.session = session;
	}

	public SessionManager getSessionManager()
	{
		return session;
	}

	// ---- rows in memory ----

	public Recordset getRecordset()
	{
		return recordset;
	}

	public void addRow()
	{
		recordset.addRow();
	}

	/** Removes every row. */
	public void clear()
	{
		recordset.clear();
	}

	/** True when there is no row. */
	public boolean isEmpty()
	{
		return recordset.isEmpty();
	}

	/** True when the value of the current row is missing or blank. */
	public boolean isEmpty(String name)
	{
		return recordset.isEmpty(name);
	}

	/** True when the current row holds a non-blank value for the column. */
	public boolean isValid(String name)
	{
		return !recordset.isEmpty(name);
	}

	public int size()
	{
		return recordset.size();
	}

	public boolean moveFirst()
	{
		return recordset.moveFirst();
	}

	public boolean moveNext()
	{
		return recordset.moveNext();
	}

	public boolean moveTo(int index)
	{
		return recordset.moveTo(index);
	}

	public void setValue(String name, String value)
	{
		recordset.setValue(name, value);
	}

	public void setValue(String name, int value)
	{
		setValue(name, String.valueOf(value));
	}

	public void setValue(String name, long value)
	{
		setValue(name, String.valueOf(value));
	}

	public void setValue(String name, double value)
	{
		setValue(name, String.valueOf(value));
	}

	public void setValue(String name, boolean value)
	{
		setValue(name, value ? "1" : "0");
	}

	/** The value of the current row; "" when it is NULL, unset or there is no row; null for a name the table does not know. */
	public String getValue(String name)
	{
		String value = recordset.getValue(name);
		if (value != null)
			return value;
		return getColumn(name) != null || recordset.contains(name) || recordset.getRow() == null ? "" : null;
	}

	public String getString(String name)
	{
		return getValue(name);
	}

	public int getInt(String name)
	{
		return recordset.getInt(name);
	}

	public double getDouble(String name)
	{
		return recordset.getDouble(name);
	}

	public boolean getBoolean(String name)
	{
		return recordset.getBoolean(name);
	}

	/** "dd/MM/yyyy" of a date or date-time value. */
	public String getDate(String name)
	{
		return Formats.dateLabel(getValue(name));
	}

	/** "dd/MM/yyyy HH:mm" of a date-time value. */
	public String getDateTime(String name)
	{
		return Formats.dateTimeLabel(getValue(name));
	}

	/** "HH:mm:ss" of a time or date-time value. */
	public String getTime(String name)
	{
		String value = getValue(name);
		if (value != null && value.length() >= 19)
			return value.substring(11, 19);
		return value;
	}

	/** Two digits of the hour, minute or second of a date-time value. */
	public String getDateHour(String name)
	{
		return Formats.twoDigits(Formats.part(getValue(name), 3));
	}

	public String getDateMinute(String name)
	{
		return Formats.twoDigits(Formats.part(getValue(name), 4));
	}

	public String getDateSecond(String name)
	{
		return Formats.twoDigits(Formats.part(getValue(name), 5));
	}

	// ---- searching ----

	/** The columns that the searches select: "*", plus the invisible columns of a table that has them. */
	protected String getSelectColumns()
	{
		return "*";
	}

	private String getSelect(String where, String order)
	{
		return "Select " + getSelectColumns() + " From " + getSQLName() + (where != null && where.trim().length() != 0 ? " Where " + where : "") + (order != null && order.trim().length() != 0 ? " Order By " + order : "");
	}

	/** Loads the rows of the last query of the connection; false (rows unchanged) when there is none. */
	private boolean load(ConnectionManager connection)
	{
		List<Map<String, String>> rows = connection.getRows();
		if (rows.isEmpty())
			return false;
		recordset.clear();
		for (Map<String, String> row : rows)
			recordset.addRow(row);
		recordset.moveFirst();
		return true;
	}

	private boolean query(ConnectionManager connection, String sentence, List<Object> values, boolean close)
	{
		try
		{
			boolean done = values == null ? connection.executeQuery(sentence) : connection.execute(sentence, values, true);
			if (!done)
			{
				setErrorMessage(connection.getErrorMessage());
				return false;
			}
			return load(connection);
		}
		finally
		{
			if (close)
				connection.close();
		}
	}

	/** Loads the rows equal to the current row in every column it holds a value for; true when at least one was found. */
	public boolean search()
	{
		List<Object> values = new ArrayList<>();
		StringBuilder where = new StringBuilder();
		for (Column column : columnList)
		{
			if (!recordset.contains(column.getName()))
				continue;
			String value = recordset.getValue(column.getName());
			where.append(where.length() == 0 ? "" : " And ").append(column.getName()).append(value == null ? " Is Null" : " = ?");
			if (value != null)
				values.add(value);
		}
		return query(new ConnectionManager(dataSource), getSelect(where.toString(), null), values, true);
	}

	/** Loads the rows that meet the condition (SQL after Where; "" for all); true when at least one was found. */
	public boolean search(String where)
	{
		return search(where, null);
	}

	public boolean search(String where, String order)
	{
		return query(new ConnectionManager(dataSource), getSelect(where, order), null, true);
	}

	public boolean search(ConnectionManager connection, String where)
	{
		return search(connection, where, null);
	}

	public boolean search(ConnectionManager connection, String where, String order)
	{
		return query(connection, getSelect(where, order), null, false);
	}

	/** The primary key columns that the current row holds a value for (an unset key column is left out). */
	private List<Column> getKeys()
	{
		List<Column> keys = new ArrayList<>();
		for (Column column : columnList)
			if (column.isPrimary() && recordset.contains(column.getName()))
				keys.add(column);
		return keys;
	}

	private String getKeyCondition(List<Column> keys, List<Object> values)
	{
		StringBuilder where = new StringBuilder();
		for (Column column : keys)
		{
			String value = recordset.getValue(column.getName());
			where.append(where.length() == 0 ? "" : " And ").append(column.getName()).append(value == null ? " Is Null" : " = ?");
			if (value != null)
				values.add(value);
		}
		return where.toString();
	}

	/** Loads the rows whose primary key equals the current row's key values. */
	public boolean searchById()
	{
		return searchById((String) null);
	}

	public boolean searchById(String order)
	{
		List<Object> values = new ArrayList<>();
		List<Column> keys = getKeys();
		if (keys.isEmpty())
		{
			registerError("searchById", getSQLName() + ": no primary key value");
			return false;
		}
		return query(new ConnectionManager(dataSource), getSelect(getKeyCondition(keys, values), order), values, true);
	}

	public boolean searchById(ConnectionManager connection)
	{
		List<Object> values = new ArrayList<>();
		List<Column> keys = getKeys();
		if (keys.isEmpty())
			return false;
		return query(connection, getSelect(getKeyCondition(keys, values), null), values, false);
	}

	/** The label of a foreign column's value, read from the table it refers to ("" when not found). */
	public String getForeignLabel(String name)
	{
		return getForeignLabel(null, name);
	}

	public String getForeignLabel(String database, String name)
	{
		Column column = getColumn(name);
		if (column == null || !column.isForeign())
			return getValue(name);
		String db = database != null ? database : column.getForeignDatabase() != null ? column.getForeignDatabase() : databaseName;
		ConnectionManager connection = new ConnectionManager(dataSource);
		List<Object> values = new ArrayList<>();
		values.add(getValue(name));
		String label = "";
		if (connection.execute("Select " + column.getForeignLabel() + " From " + db + "." + column.getForeignTable() + " Where " + column.getForeignKey() + " = ?", values, true) && connection.next())
			label = connection.getString(1);
		connection.close();
		return label;
	}

	// ---- writing ----

	/**
	 * Gives a column the value a transaction needs: for Insert the next folio (see getNextFolio); an empty column of the
	 * table named by a Session dependency of the folio takes that session value, as its prefix does.
	 */
	public void initColumn(TransactionType type, Table table, Column column)
	{
		if (type == TransactionType.Insert && column != null)
		{
			for (Column.Dependency dependency : column.getDependencies())
				if (dependency.getType() == DependencyType.Session && table.getColumn(dependency.getName()) != null && table.isEmpty(dependency.getName())
					&& table.session != null && table.session.getString(dependency.getName()) != null)
					table.setValue(dependency.getName(), table.session.getString(dependency.getName()));
			table.setValue(column.getName(), table.getNextFolio(column));
		}
	}

	/**
	 * The next folio of a column: its prefix (the Prefix names and the session values of the Session names, in order)
	 * followed by one more than the highest number stored after that prefix, padded with zeros to the width of the
	 * folios already stored (else to the column's size, at most FOLIO_WIDTH after the prefix).
	 */
	protected String getNextFolio(Column column)
	{
		StringBuilder prefix = new StringBuilder();
		for (Column.Dependency dependency : column.getDependencies())
		{
			if (dependency.getType() == DependencyType.Prefix)
				prefix.append(dependency.getName());
			else
			{
				String value = session != null ? session.getString(dependency.getName()) : null;
				if (value == null)
					value = recordset.getValue(dependency.getName());
				prefix.append(value == null ? "" : value);
			}
		}
		long last = 0;
		ConnectionManager connection = new ConnectionManager(dataSource);
		List<Object> values = new ArrayList<>();
		String sentence;
		if (column.isNumber())
			sentence = "Select Max(" + column.getName() + ") From " + getSQLName();
		else
		{
			sentence = "Select Max(Cast(Substring(" + column.getName() + ", ?) As Unsigned)), Max(Length(" + column.getName() + ")) From " + getSQLName() + " Where " + column.getName() + " Like ? And Substring(" + column.getName() + ", ?) Regexp '^[0-9]+$'";
			values.add(prefix.length() + 1);
			values.add(prefix.toString().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
			values.add(prefix.length() + 1);
		}
		int width = 0;
		if (connection.execute(sentence, values, true) && connection.next())
		{
			last = (long) connection.getDouble(1);
			if (!column.isNumber())
				width = connection.getInt(2);
		}
		else
			setErrorMessage(connection.getErrorMessage());
		connection.close();
		String number = String.valueOf(last + 1);
		if (column.isNumber())
			return number;
		StringBuilder folio = new StringBuilder(prefix);
		if (width == 0)
			width = column.getSize() > 0 ? Math.min(column.getSize(), prefix.length() + FOLIO_WIDTH) : prefix.length() + FOLIO_WIDTH;
		for (int i = prefix.length() + number.length(); i < width; i++)
			folio.append('0');
		return folio.append(number).toString();
	}

	/** Fills the empty folio columns of the current row. */
	private void initFolios()
	{
		for (Column column : columnList)
			if (column.getBehavior() == ColumnBehaviorType.Folio && recordset.isEmpty(column.getName()))
				initColumn(TransactionType.Insert, this, column);
	}

	private boolean write(ConnectionManager connection, String sentence, List<Object> values, boolean register, boolean close)
	{
		boolean result = connection.execute(sentence, values, register);
		if (!result)
			setErrorMessage(connection.getErrorMessage());
		if (close)
			connection.close();
		return result;
	}

	private String getInsert(List<Object> values, boolean literal)
	{
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (Column column : columnList)
			if (recordset.contains(column.getName()))
			{
				String value = recordset.getValue(column.getName());
				names.append(names.length() == 0 ? "" : ", ").append('`').append(column.getName()).append('`');
				marks.append(marks.length() == 0 ? "" : ", ").append(literal ? column.getSQLValue(value) : "?");
				if (values != null)
					values.add(column.getParameter(value));
			}
		return "Insert Into " + getSQLName() + " (" + names + ") Values (" + marks + ")";
	}

	private String getUpdate(List<Object> values, boolean literal)
	{
		StringBuilder set = new StringBuilder();
		for (Column column : columnList)
			if (!column.isPrimary() && recordset.contains(column.getName()))
			{
				String value = recordset.getValue(column.getName());
				set.append(set.length() == 0 ? "" : ", ").append('`').append(column.getName()).append("` = ").append(literal ? column.getSQLValue(value) : "?");
				if (values != null)
					values.add(column.getParameter(value));
			}
		if (set.length() == 0)
			return null;
		return "Update " + getSQLName() + " Set " + set + " Where " + getLiteralOrMarkedKeys(values, literal);
	}

	private String getLiteralOrMarkedKeys(List<Object> values, boolean literal)
	{
		StringBuilder where = new StringBuilder();
		for (Column column : columnList)
			if (column.isPrimary())
			{
				String value = recordset.getValue(column.getName());
				where.append(where.length() == 0 ? "" : " And ").append(column.getName()).append(value == null ? " Is Null" : " = " + (literal ? column.getSQLValue(value) : "?"));
				if (values != null && value != null)
					values.add(column.getParameter(value));
			}
		return where.toString();
	}

	private boolean hasKey()
	{
		for (Column column : columnList)
			if (column.isPrimary())
				return true;
		return false;
	}

	/** Inserts the current row (its set columns); empty folio columns get their next folio first. */
	public boolean insert()
	{
		return insert(true);
	}

	/** register: whether a failure is registered as an error. */
	public boolean insert(boolean register)
	{
		return insert(new ConnectionManager(dataSource), register, true);
	}

	/** Inserts through a connection (and so inside its transaction, if one is open). */
	public boolean insert(ConnectionManager connection)
	{
		return insert(connection, true, false);
	}

	public boolean insert(ConnectionManager connection, boolean register)
	{
		return insert(connection, register, false);
	}

	private boolean insert(ConnectionManager connection, boolean register, boolean close)
	{
		if (recordset.getRow() == null)
			recordset.addRow();
		initFolios();
		List<Object> values = new ArrayList<>();
		return write(connection, getInsert(values, false), values, register, close);
	}

	/** Updates the row with the current row's primary key to the current row's other set columns. */
	public boolean update()
	{
		return update(true);
	}

	public boolean update(boolean register)
	{
		return update(new ConnectionManager(dataSource), register, true);
	}

	public boolean update(ConnectionManager connection)
	{
		return update(connection, true, false);
	}

	public boolean update(ConnectionManager connection, boolean register)
	{
		return update(connection, register, false);
	}

	private boolean update(ConnectionManager connection, boolean register, boolean close)
	{
		List<Object> values = new ArrayList<>();
		String sentence = recordset.getRow() == null || !hasKey() ? null : getUpdate(values, false);
		if (sentence == null)
		{
			if (close)
				connection.close();
			if (register)
				registerError("update", getSQLName() + ": no row, key or value to update");
			return false;
		}
		return write(connection, sentence, values, register, close);
	}

	/** Deletes the rows loaded (a search may load several, as a product's colours), each by the primary key columns it holds. */
	public boolean delete()
	{
		return delete(true);
	}

	public boolean delete(boolean register)
	{
		return delete(new ConnectionManager(dataSource), register, true);
	}

	public boolean delete(ConnectionManager connection, boolean register)
	{
		return delete(connection, register, false);
	}

	private boolean delete(ConnectionManager connection, boolean register, boolean close)
	{
		if (recordset.getRow() == null || getKeys().isEmpty())
		{
			if (close)
				connection.close();
			if (register)
				registerError("delete", getSQLName() + ": no row or key to delete");
			return false;
		}
		int position = recordset.getPosition();
		boolean done = true;
		for (int i = 0; done && recordset.moveTo(i); i++)
		{
			List<Object> values = new ArrayList<>();
			done = write(connection, "Delete From " + getSQLName() + " Where " + getKeyCondition(getKeys(), values), values, register, false);
		}
		recordset.moveTo(position);
		if (close)
			connection.close();
		return done;
	}

	/** The sentences (one per row, ";" and a line between them) that insert the rows, with their values written in. */
	public String getInsertSentences()
	{
		return getSentences(TransactionType.Insert);
	}

	public String getUpdateSentences()
	{
		return getSentences(TransactionType.Update);
	}

	public String getDeleteSentences()
	{
		return getSentences(TransactionType.Delete);
	}

	private String getSentences(TransactionType type)
	{
		StringBuilder sentences = new StringBuilder();
		int position = recordset.getPosition();
		for (int i = 0; recordset.moveTo(i); i++)
		{
			String sentence = type == TransactionType.Insert ? getInsert(null, true) : type == TransactionType.Update ? getUpdate(null, true) : "Delete From " + getSQLName() + " Where " + getLiteralOrMarkedKeys(null, true);
			if (sentence != null)
				sentences.append(sentence).append(";\n");
		}
		recordset.moveTo(position);
		return sentences.toString();
	}

	// ---- structure ----

	public boolean databaseExists()
	{
		ConnectionManager connection = new ConnectionManager(dataSource);
		List<Object> values = new ArrayList<>();
		values.add(databaseName);
		boolean exists = connection.execute("Select SCHEMA_NAME From information_schema.SCHEMATA Where SCHEMA_NAME = ?", values, true) && connection.next();
		connection.close();
		return exists;
	}

	public boolean createDatabase()
	{
		return write(new ConnectionManager(dataSource), "Create Database If Not Exists " + databaseName, new ArrayList<>(), true, true);
	}

	public boolean tableExists()
	{
		ConnectionManager connection = new ConnectionManager(dataSource);
		List<Object> values = new ArrayList<>();
		values.add(databaseName);
		values.add(getName());
		boolean exists = connection.execute("Select TABLE_NAME From information_schema.TABLES Where TABLE_SCHEMA = ? And TABLE_NAME = ?", values, true) && connection.next();
		connection.close();
		return exists;
	}

	/** Creates the table from its columns (primary key included) when it does not exist. */
	public boolean createTable()
	{
		StringBuilder definition = new StringBuilder();
		StringBuilder keys = new StringBuilder();
		for (Column column : columnList)
		{
			definition.append(definition.length() == 0 ? "" : ", ").append(column.getName()).append(' ').append(column.getSQLType()).append(column.isPrimary() ? " Not Null" : " Null");
			if (column.isPrimary())
				keys.append(keys.length() == 0 ? "" : ", ").append(column.getName());
		}
		if (keys.length() != 0)
			definition.append(", Primary Key (").append(keys).append(')');
		return write(new ConnectionManager(dataSource), "Create Table If Not Exists " + getSQLName() + " (" + definition + ")", new ArrayList<>(), true, true);
	}
}
