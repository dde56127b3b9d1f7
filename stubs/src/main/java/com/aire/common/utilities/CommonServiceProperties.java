// Replaces the missing com.aire.common utilities: the data sources, database name, date and server shared by a service's parts.
package com.aire.common.utilities;

import java.util.ArrayList;

import javax.sql.DataSource;

public class CommonServiceProperties extends ErrorManager
{
	protected ServiceManager service;

	protected DataSource BDCDataSource;
	protected DataSource BDCRODataSource;
	protected String BDCDatabaseName;
	protected DataSource CallsDataSource;
	protected String fecha;
	protected String server;
	/** The threads the service started. */
	protected ArrayList<Runnable> threads;

	public CommonServiceProperties(ServiceManager service)
	{
		this.service = service;
	}

	public void setBDCDataSource(DataSource source)
	{
		BDCDataSource = source;
	}

	public void setBDCReadOnlyDataSource(DataSource source)
	{
		BDCRODataSource = source;
	}

	public void setBDCDatabaseName(String name)
	{
		BDCDatabaseName = name;
	}

	public void setCallsDataSource(DataSource source)
	{
		CallsDataSource = source;
	}

	public void setFecha(String fecha)
	{
		this.fecha = fecha;
	}

	public void setServer(String server)
	{
		this.server = server;
	}
}
