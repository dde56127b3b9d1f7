/*
 * Describes the Info table in the given database as three text columns, the last 65535 characters
 * wide. None is marked primary, so the declaration sets no key.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Info of the dealer database.
 */
public class Info extends CALDEDEXTable {

	public Info(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Info");
		addColumn("Proceso", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Texto", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
