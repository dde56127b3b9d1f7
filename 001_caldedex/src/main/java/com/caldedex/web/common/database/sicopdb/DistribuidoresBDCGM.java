/*
 * Describes the DistribuidoresBDCGM table, keyed by IdDistribuidor. It adds two login and password
 * pairs, each Text of size 255.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresBDCGM of the corporate database, keyed by IdDistribuidor.
 */
public class DistribuidoresBDCGM extends CALDEDEXTable {

	public DistribuidoresBDCGM(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresBDCGM");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// UsuariosBDCGM has the same four credential column names, keyed per user there and per
		// dealer here, and registers them in a different order.
		addColumn("LoginFirewall", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PasswordFirewall", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("LoginLeadIt", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PasswordLeadIt", CommonDatabaseConstants.DataType.Text, 255);
	}

}
