/*
 * Declares the RolAsignacion table, keyed by an executive id together with a Fecha date-time. It
 * holds assignment state: Asignado, IdAtendiendo, Status, EnEspera, the creator id and Orden.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table RolAsignacion of the dealer database, keyed by IdEjecutivo and Fecha.
 */
public class RolAsignacion extends CALDEDEXTable {

	public RolAsignacion(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "RolAsignacion");
		Column column;
		column = addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Since Fecha is part of the key, one executive can have many rows, one for each distinct
		// Fecha. Two rows for the same executive with the same Fecha value would share a key.
		column = addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		column.setPrimary(true);
		addColumn("Asignado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdAtendiendo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("EnEspera", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Orden", CommonDatabaseConstants.DataType.Text, 255);
	}

}
