/*
 * Declares the CitasDeServicio table: IdCita is the key and the Folio column, and the rest are Id
 * columns, a Programada date-time, a numeric Status and text fields.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CitasDeServicio of the dealer database, keyed by IdCita (a folio the table assigns on insert).
 */
public class CitasDeServicio extends CALDEDEXTable {

	public CitasDeServicio(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CitasDeServicio");
		Column column;
		// IdCita has length 10 here, while CitasDeServicioMiddleware declares its IdCita key with
		// length 64.
		column = addColumn("IdCita", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdRampa", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Programada", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		// Status is an IntegerNumber here, while CitasDeServicioMiddleware declares its Status as
		// Text.
		addColumn("Status", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdValuacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdEjecutivoServicio", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAutoCliente", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Origen", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Kilometraje", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdTipoDeServicioDetalle", CommonDatabaseConstants.DataType.Text, 64);
		// Registro is Text of length 255 in this table, so Programada is its only DateTime column.
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
	}

}
