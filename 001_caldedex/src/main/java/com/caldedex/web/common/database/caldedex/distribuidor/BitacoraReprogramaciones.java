/*
 * Declares the BitacoraReprogramaciones table with IdSeguimiento, a long Observaciones text of
 * length 65535, IdModificado and the Modificado date-time; no column is marked primary, so rows
 * have no declared key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table BitacoraReprogramaciones of the dealer database.
 */
public class BitacoraReprogramaciones extends CALDEDEXTable {

	public BitacoraReprogramaciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BitacoraReprogramaciones");
		addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
