/*
 * Lays out the session pause table: IdSesion is the only primary column, followed by two DateTime
 * columns and an integer count.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table SesionesBDCGMpausas of the dealer database, keyed by IdSesion.
 */
public class SesionesBDCGMpausas extends CALDEDEXTable {

	public SesionesBDCGMpausas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "SesionesBDCGMpausas");
		Column column;
		column = addColumn("IdSesion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
		// Width 11 covers the 10 digits plus sign of a 32-bit integer; 2147483647 milliseconds is
		// about 24.8 days.
		addColumn("milisegundos", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
