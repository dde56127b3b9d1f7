/*
 * Declares the two-column ProspectosDocumentosPorDigitalizar table, which pairs an IdSeguimiento
 * with an IdProspecto as 64-wide text.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosDocumentosPorDigitalizar of the dealer database.
 */
public class ProspectosDocumentosPorDigitalizar extends CALDEDEXTable {

	public ProspectosDocumentosPorDigitalizar(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosDocumentosPorDigitalizar");
		// Neither column is flagged primary here, unlike ProspectosVisitasDelDia, where
		// IdSeguimiento is the key.
		addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
	}

}
