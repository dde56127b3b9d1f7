/*
 * Defines this table's shape for the CALDEDEXTable base as two columns, a 64-character IdProspecto
 * and a DateTime FechaFinanciamiento, with neither marked primary.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosFinanciamiento of the dealer database.
 */
public class ProspectosFinanciamiento extends CALDEDEXTable {

	public ProspectosFinanciamiento(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosFinanciamiento");
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaFinanciamiento", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
