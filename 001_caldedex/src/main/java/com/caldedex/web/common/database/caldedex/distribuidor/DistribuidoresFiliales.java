/*
 * Declares the DistribuidoresFiliales table with a single IdDistribuidor column that is not
 * flagged as primary, so this definition marks no key at all.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresFiliales of the dealer and corporate databases.
 */
public class DistribuidoresFiliales extends CALDEDEXTable {

	public DistribuidoresFiliales(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresFiliales");
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
	}

}
