/*
 * Declares the CitasDeServicioMiddleware table, keyed by IdCita alone, holding IdCitaMiddleware, a
 * text Status, a Fecha date-time, several Id columns and the text columns Modelo, Placas and Vin.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CitasDeServicioMiddleware of the dealer database, keyed by IdCita.
 */
public class CitasDeServicioMiddleware extends CALDEDEXTable {

	public CitasDeServicioMiddleware(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CitasDeServicioMiddleware");
		Column column;
		// With IdCita as the only key column, the layout holds one row per IdCita, as declared.
		column = addColumn("IdCita", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdCitaMiddleware", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCategoria", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Placas", CommonDatabaseConstants.DataType.Text, 255);
		// The column is named Vin here and VIN in Ventas; each name is passed to addColumn exactly
		// as written.
		addColumn("Vin", CommonDatabaseConstants.DataType.Text, 255);
	}

}
