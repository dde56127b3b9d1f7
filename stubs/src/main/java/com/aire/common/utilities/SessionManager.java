// Replaces the missing com.aire.common utilities: the values (sign-in data) and variables of a user's session.
package com.aire.common.utilities;

import com.aire.common.utilities.database.ConnectionManager;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stored in the HTTP session under "<appName>.session". Values are the session's text data (filled at sign-in by
 * addValues); variables are any objects a page keeps between requests. The session is valid once "IdUsuario" has a
 * value.
 */
public class SessionManager extends ErrorManager implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, Object> variables = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	/** contextPath: the web application's path ("" at the root); System.Image is "/images". */
	public SessionManager(String contextPath)
	{
		values.put("System.Path", contextPath == null ? "" : contextPath);
		values.put("System.Image", "/images");
	}

	public boolean isValid()
	{
		String id = values.get("IdUsuario");
		return id != null && id.length() != 0;
	}

	/** null when absent. */
	public String getString(String name)
	{
		return values.get(name);
	}

	public int getInteger(String name)
	{
		return (int) getDouble(name);
	}

	public double getDouble(String name)
	{
		try
		{
			return Double.parseDouble(values.get(name).trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** True for "true" and any non-zero number. */
	public boolean getBoolean(String name)
	{
		String value = values.get(name);
		return value != null && (value.trim().equalsIgnoreCase("true") || getDouble(name) != 0);
	}

	public boolean setValue(String name, String value)
	{
		values.put(name, value);
		return true;
	}

	public boolean cleanValue(String name)
	{
		return values.remove(name) != null;
	}

	/**
	 * Runs a query on the pool's data source and keeps each column of its first row as a value named by its label.
	 * group names the set of values ("session"); it does not change the names. False when the query fails or finds no
	 * row.
	 */
	public boolean addValues(String poolName, String group, String sentence)
	{
		return add(poolName, sentence, true);
	}

	/** As addValues, the first row's columns kept as variables. */
	public boolean addVariables(String poolName, String sentence)
	{
		return add(poolName, sentence, false);
	}

	private boolean add(String poolName, String sentence, boolean asValues)
	{
		ConnectionManager connection = new ConnectionManager(poolName);
		boolean found = false;
		try
		{
			if (connection.executeQuery(sentence) && connection.next())
			{
				for (int c = 1; c <= connection.getColumnCount(); c++)
				{
					String label = connection.getColumnLabel(c);
					if (asValues)
						values.put(label, connection.getString(c));
					else
						variables.put(label, connection.getString(c));
				}
				found = true;
			}
			else if (connection.isError())
				setErrorMessage(connection.getErrorMessage());
		}
		catch (Exception e)
		{
			registerError("add", e);
		}
		connection.close();
		return found;
	}

	/** The variable as text; null when absent. */
	public String getVariable(String name)
	{
		Object value = variables.get(name);
		return value == null ? null : value.toString();
	}

	public Object getObjectVariable(String name)
	{
		return variables.get(name);
	}

	public void addVariable(String name, String value)
	{
		variables.put(name, value);
	}

	public String setVariable(String name, String value)
	{
		variables.put(name, value);
		return value;
	}

	public String setVariable(String name, int value)
	{
		return setVariable(name, String.valueOf(value));
	}

	public String setVariable(String name, long value)
	{
		return setVariable(name, String.valueOf(value));
	}

	public String setVariable(String name, double value)
	{
		return setVariable(name, String.valueOf(value));
	}

	public Object setVariable(String name, Object value)
	{
		variables.put(name, value);
		return value;
	}

	public void cleanVariables()
	{
		variables.clear();
	}

	/** Each "[name]" in the text becomes the variable (else the value) of that name. */
	public String replaceVariablesValues(String text)
	{
		return replaceVariablesValues(text, "", "");
	}

	/** As replaceVariablesValues(text), each inserted value between prefix and suffix. */
	public String replaceVariablesValues(String text, String prefix, String suffix)
	{
		if (text == null)
			return null;
		StringBuilder result = new StringBuilder();
		int start = 0;
		int open;
		while ((open = text.indexOf('[', start)) >= 0)
		{
			int close = text.indexOf(']', open + 1);
			if (close < 0)
				break;
			String name = text.substring(open + 1, close);
			Object value = variables.containsKey(name) ? variables.get(name) : values.get(name);
			result.append(text, start, open);
			if (value != null || variables.containsKey(name) || values.containsKey(name))
				result.append(prefix).append(value == null ? "" : value).append(suffix);
			else
				result.append(text, open, close + 1);
			start = close + 1;
		}
		return result.append(text.substring(start)).toString();
	}
}
