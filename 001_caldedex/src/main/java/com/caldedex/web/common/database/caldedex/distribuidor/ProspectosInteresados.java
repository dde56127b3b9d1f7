/*
 * Declares the ProspectosInteresados table, which links a dealer, a prospect and a process to a
 * VIN, a publication id and an interface id, stamped with a Fecha date-time. No column is flagged
 * primary.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosInteresados of the dealer database.
 */
public class ProspectosInteresados extends CALDEDEXTable {

	public ProspectosInteresados(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosInteresados");
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
		// VIN is 255-wide text, not the 64 width used for the id columns around it.
		addColumn("VIN", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdPublicacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
