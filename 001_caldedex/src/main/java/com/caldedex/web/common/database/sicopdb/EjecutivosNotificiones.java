/*
 * Describes the EjecutivosNotificiones table. After the superclass receives the data source,
 * database name and table name, two 64-character text columns are added, and none is flagged
 * primary.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EjecutivosNotificiones of the corporate database.
 */
public class EjecutivosNotificiones extends CALDEDEXTable {

	public EjecutivosNotificiones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EjecutivosNotificiones");
		addColumn("Iddistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Idejecutivo", CommonDatabaseConstants.DataType.Text, 64);
	}

}
