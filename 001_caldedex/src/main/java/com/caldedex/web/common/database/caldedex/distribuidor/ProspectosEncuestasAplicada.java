/*
 * Declares the ProspectosEncuestasAplicada table, which records which IdEncuesta was applied to a
 * prospect at FechaAplicada, tied to an IdSeguimiento and an IdProceso. All ids are 64-wide text
 * and no key is flagged.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosEncuestasAplicada of the dealer database.
 */
public class ProspectosEncuestasAplicada extends CALDEDEXTable {

	public ProspectosEncuestasAplicada(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosEncuestasAplicada");
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		// This is the only date-time column here, with size 19 like every DateTime column in these
		// tables.
		addColumn("FechaAplicada", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
	}

}
