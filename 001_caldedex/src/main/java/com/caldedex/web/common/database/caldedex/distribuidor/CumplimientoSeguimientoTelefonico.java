/*
 * Maps CumplimientoSeguimientoTelefonico onto CALDEDEXTable with a two-column key, so a row is
 * identified by an IdSeguimiento together with an IdOperacion, and the same IdSeguimiento may
 * appear with several IdOperacion values.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CumplimientoSeguimientoTelefonico of the dealer database, keyed by IdSeguimiento and IdOperacion.
 */
public class CumplimientoSeguimientoTelefonico extends CALDEDEXTable {

	public CumplimientoSeguimientoTelefonico(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CumplimientoSeguimientoTelefonico");
		Column column;
		column = addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdOperacion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Exitosa is the only Boolean column in these tables, with size 1; Inicio and Fin are
		// DateTime of size 19.
		addColumn("Exitosa", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
	}

}
