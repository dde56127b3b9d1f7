/*
 * Describes the InterfacesLeadsSm table. Its key has two columns, the distributor id and the
 * interface id, followed by a 64-character brand id and two 255-character text columns.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table InterfacesLeadsSm of the corporate database, keyed by IdDistribuidor and IdInterfaz.
 */
public class InterfacesLeadsSm extends CALDEDEXTable {

	public InterfacesLeadsSm(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "InterfacesLeadsSm");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The same Column variable is reused. Each setPrimary call marks the column just added, so
		// the two ids together form the key.
		column = addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IDU", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("NOMBRE", CommonDatabaseConstants.DataType.Text, 255);
	}

}
