/*
 * Maps the DistribuidoresMiddleware table onto CALDEDEXTable. The constructor names the table and
 * registers eight text columns. It flags IdDistribuidor as the primary key through the Column
 * object that addColumn returns.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresMiddleware of the BDC and corporate databases, keyed by IdDistribuidor.
 */
public class DistribuidoresMiddleware extends CALDEDEXTable {

	public DistribuidoresMiddleware(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresMiddleware");
		Column column;
		// addColumn returns the registered Column, so the key flag is set on that object right
		// after registration. The later calls discard the return value, and those columns stay
		// non-key.
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("ApiKey", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ApiSecret", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMiddleware", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ApiKeyClearMechanic", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdWorkClearMechanic", CommonDatabaseConstants.DataType.Text, 64);
	}

}
