/*
 * Describes the Eventos table in the given database. The constructor binds the data source and
 * database name, then registers a 64-character text key and a 255-character name.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Eventos of the brand database, keyed by IdEvento.
 */
public class Eventos extends CALDEDEXTable {

	public Eventos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Eventos");
		Column column;
		// addColumn returns the new Column, which is kept only so it can be marked primary.
		column = addColumn("IdEvento", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
	}

}
