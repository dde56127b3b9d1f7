/*
 * Declares the PortalInterfazNissan table with two text columns. IdDistribuidor is flagged primary
 * through the returned Column, and PortalActivo is its only data column.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PortalInterfazNissan of the corporate and used-cars databases, keyed by IdDistribuidor.
 */
public class PortalInterfazNissan extends CALDEDEXTable {

	public PortalInterfazNissan(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PortalInterfazNissan");
		Column column;
		// The layout matches PortalInterfazGoVirtual column for column; only the table name passed
		// to the superclass differs.
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("PortalActivo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
