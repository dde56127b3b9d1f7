/*
 * Defines this table's shape for the CALDEDEXTable base with six columns registered in its
 * constructor. Two of them are marked primary, so together they make the key.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosReferencias of the dealer database, keyed by IdProspecto and IdReferencia.
 */
public class ProspectosReferencias extends CALDEDEXTable {

	public ProspectosReferencias(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosReferencias");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// With the second key part, one prospect can hold several rows, one per distinct
		// IdReferencia. The same pair of values twice is the same key.
		column = addColumn("IdReferencia", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Email", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Origen", CommonDatabaseConstants.DataType.Text, 255);
	}

}
