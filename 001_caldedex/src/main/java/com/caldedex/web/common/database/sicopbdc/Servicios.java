/*
 * Maps the Servicios table: a 64-character primary key IdServicio, one integer Status, and
 * thirteen text columns for server, activation, repetition, the start and end time window and five
 * CallCenter settings.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Servicios of the BDC database, keyed by IdServicio.
 */
public class Servicios extends CALDEDEXTable {

	public Servicios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Servicios");
		Column column;
		column = addColumn("IdServicio", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Status", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Servidor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Repetir", CommonDatabaseConstants.DataType.Text, 255);
		// Minutos and the start and end hour and minute are split into separate text columns of
		// 255 rather than stored as times.
		addColumn("Minutos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HoraInicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MinutoInicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HoraFin", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MinutoFin", CommonDatabaseConstants.DataType.Text, 255);
		// The five CallCenter columns are plain text of 255.
		addColumn("CallCenterMarca", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CallCenterDistribuidor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CallCenterReplicacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CallCenterLlamadas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CallCenterBI", CommonDatabaseConstants.DataType.Text, 255);
	}

}
