/*
 * Declares a table whose own key, IdEjecutivosMiddleware, maps to an IdEjecutivo. Because
 * IdEjecutivo is not a key column, one executive can appear under several middleware ids.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EjecutivosMiddleware of the dealer database, keyed by IdEjecutivosMiddleware.
 */
public class EjecutivosMiddleware extends CALDEDEXTable {

	public EjecutivosMiddleware(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EjecutivosMiddleware");
		Column column;
		// Both ids use the 64-wide Text type shared by the identifier columns across these tables.
		column = addColumn("IdEjecutivosMiddleware", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
	}

}
