// Replaces the missing com.aire.common utilities: rows of named text values held in memory, with a current row.
package com.aire.common.utilities.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Recordset
{
	private final List<Map<String, String>> rows = new ArrayList<>();
	private int position = -1;

	/** Adds an empty row and makes it the current one. */
	public void addRow()
	{
		rows.add(new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
		position = rows.size() - 1;
	}

	void addRow(Map<String, String> row)
	{
		Map<String, String> copy = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		copy.putAll(row);
		rows.add(copy);
		position = rows.size() - 1;
	}

	/** The current row (null when there is none). */
	Map<String, String> getRow()
	{
		return position >= 0 && position < rows.size() ? rows.get(position) : null;
	}

	List<Map<String, String>> getRows()
	{
		return rows;
	}

	/** Sets a value of the current row, adding a row when there is none. */
	public void setValue(String name, String value)
	{
		if (getRow() == null)
			addRow();
		getRow().put(name, value);
	}

	/** The value of the current row; null when there is no row or no such value. */
	public String getValue(String name)
	{
		Map<String, String> row = getRow();
		return row == null ? null : row.get(name);
	}

	public boolean contains(String name)
	{
		Map<String, String> row = getRow();
		return row != null && row.containsKey(name);
	}

	/** True when the value is missing, null or blank. */
	public boolean isEmpty(String name)
	{
		String value = getValue(name);
		return value == null || value.trim().length() == 0;
	}

	public boolean isEmpty()
	{
		return rows.isEmpty();
	}

	public int size()
	{
		return rows.size();
	}

	public int getInt(String name)
	{
		return (int) getDouble(name);
	}

	public double getDouble(String name)
	{
		return ConnectionManager.toDouble(getValue(name));
	}

	public boolean getBoolean(String name)
	{
		return ConnectionManager.toBoolean(getValue(name));
	}

	int getPosition()
	{
		return position;
	}

	public boolean moveTo(int index)
	{
		if (index >= 0 && index < rows.size())
		{
			position = index;
			return true;
		}
		return false;
	}

	public boolean moveFirst()
	{
		return moveTo(0);
	}

	public boolean moveNext()
	{
		return moveTo(position + 1);
	}

	public void clear()
	{
		rows.clear();
		position = -1;
	}
}
