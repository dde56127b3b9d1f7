/*
 * Declares the ProspectosResultadosServicio table with the same three columns as
 * ProspectosResultados, registered with IdUsuario first. No primary column is declared.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosResultadosServicio of the dealer database.
 */
public class ProspectosResultadosServicio extends CALDEDEXTable {

	public ProspectosResultadosServicio(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosResultadosServicio");
		// Types and sizes match ProspectosResultados column for column; only the registration
		// order differs.
		addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Orden", CommonDatabaseConstants.DataType.Text, 255);
	}

}
