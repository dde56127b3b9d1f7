/*
 * Declares the ProspectosSeguros table, which links a prospect to an insurer, an insurance product
 * and a term, each stored as a 64-wide id. No column is flagged primary, so nothing in this class
 * limits a prospect to one row.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosSeguros of the dealer database.
 */
public class ProspectosSeguros extends CALDEDEXTable {

	public ProspectosSeguros(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosSeguros");
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAseguradora", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSeguro", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPlazo", CommonDatabaseConstants.DataType.Text, 64);
	}

}
