/*
 * Maps the EjecutivosDispositivosMoviles table with four columns and no primary column, so nothing
 * declared here limits the number of rows for one IdEjecutivo or IdDispositivo.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EjecutivosDispositivosMoviles of the BDC database.
 */
public class EjecutivosDispositivosMoviles extends CALDEDEXTable {

	public EjecutivosDispositivosMoviles(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EjecutivosDispositivosMoviles");
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
		// Token is sized 65535, wider than any other column of the table.
		addColumn("Token", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdDispositivo", CommonDatabaseConstants.DataType.Text, 64);
	}

}
