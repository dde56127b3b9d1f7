// Replaces the missing com.aire.common utilities: the base of the application's background service managers (settings, data sources, schedule checks).
package com.aire.common.utilities;

import com.aire.common.utilities.CommonConstants.TransactionType;
import com.aire.common.utilities.database.Column;
import com.aire.common.utilities.database.Table;

import java.net.InetAddress;
import java.util.Calendar;
import java.util.Date;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;
import javax.sql.DataSource;

/**
 * Settings are read from the servlet context's init parameters, else from the system properties of the same name.
 * The service runs on this computer when the setting AppServiceActive says so (true/1), else as the constructor says.
 */
public class ServiceManager extends FormatManager
{
	/** How a page shows one configurable field: its label, whether it is required and visible, its default value. */
	public static class ConfigurationValues
	{
		private final String label;
		private final boolean required;
		private final String defaultValue;

		/** owner: the page that asks; it and visible are not kept (nothing reads them). */
		public ConfigurationValues(Object owner, String label)
		{
			this(owner, label, false, true, "");
		}

		public ConfigurationValues(Object owner, String label, boolean required, boolean visible, String defaultValue)
		{
			this.label = label;
			this.required = required;
			this.defaultValue = defaultValue == null ? "" : defaultValue;
		}

		public String getLabel()
		{
			return label;
		}

		public boolean isRequired()
		{
			return required;
		}

		public String getDefaultValue()
		{
			return defaultValue;
		}
	}

	private final ServletContext servletContext;
	private final boolean active;

	public ServiceManager(ServletContext servletContext, boolean active)
	{
		this.servletContext = servletContext;
		this.active = active;
	}

	public ServletContext getServletContext()
	{
		return servletContext;
	}

	/** A setting: the context init parameter, else the system property of that name (null when neither). */
	public String getSetting(String name)
	{
		String value = servletContext != null ? servletContext.getInitParameter(name) : null;
		return value != null ? value : System.getProperty(name);
	}

	public boolean isServiceActiveOnThisComputer()
	{
		String value = getSetting("AppServiceActive");
		if (value == null || value.trim().length() == 0)
			return active;
		return value.trim().equalsIgnoreCase("true") || value.trim().equals("1");
	}

	/** Starts the service's work; subclasses start theirs and then call this. */
	public boolean start()
	{
		return true;
	}

	public boolean stop()
	{
		return true;
	}

	public String getBDCPoolName()
	{
		return getSetting("AppBDCPoolName");
	}

	public String getBDCReadOnlyPoolName()
	{
		String value = getSetting("AppBDCReadOnlyPoolName");
		return value != null ? value : getBDCPoolName();
	}

	public String getBDCDatabaseName()
	{
		return getSetting("AppBDCDatabaseName");
	}

	/** This server's name (setting AppServerName), else the computer's host name. */
	public String getServerName()
	{
		String value = getSetting("AppServerName");
		if (value != null && value.length() != 0)
			return value;
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e)
		{
			registerError("getServerName", e);
			return "localhost";
		}
	}

	/** The data source of a pool, looked up in JNDI under "java:/jdbc/"; null (error registered) when missing. */
	public DataSource getDatasource(String poolName)
	{
		try
		{
			return (DataSource) ((Context) new InitialContext().lookup("java:/jdbc/")).lookup(poolName);
		}
		catch (Exception e)
		{
			registerError("getDatasource(" + poolName + ")", e);
			return null;
		}
	}

	/** Gives a table's column the value the transaction needs (for Insert, its next folio). */
	public void initColumn(TransactionType type, Table table, Column column)
	{
		table.initColumn(type, table, column);
	}

	private static int minutes(String time)
	{
		String[] parts = time.trim().split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	/** Whether now ("HH:mm") lies from inicio to fin, both included. */
	public boolean timeOccursBetween(String inicio, String fin)
	{
		return timeOccursBetween(inicio, fin, new Date());
	}

	/** Whether the time of day of date lies from inicio to fin ("HH:mm"), both included. */
	public boolean timeOccursBetween(String inicio, String fin, Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		return time >= minutes(inicio) && time <= minutes(fin);
	}

	/** Whether the current hour and minute are these. */
	public boolean timeOccursNow(int hour, int minute)
	{
		return getCurrentHour24() == hour && getCurrentMinute() == minute;
	}
}
