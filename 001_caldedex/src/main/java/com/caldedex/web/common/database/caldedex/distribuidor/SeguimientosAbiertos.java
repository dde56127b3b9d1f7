/*
 * Declares a two-column table that pairs IdPropietario with IdSeguimiento. Both columns are
 * 64-character text, and neither is marked primary, so the table declares no key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table SeguimientosAbiertos of the dealer database.
 */
public class SeguimientosAbiertos extends CALDEDEXTable {

	public SeguimientosAbiertos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "SeguimientosAbiertos");
		addColumn("IdPropietario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
	}

}
