/*
 * Declares the PortalInterfazGoVirtual table with just two text columns. IdDistribuidor is flagged
 * primary through the Column addColumn returns, and PortalActivo is the other.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PortalInterfazGoVirtual of the corporate and used-cars databases, keyed by IdDistribuidor.
 */
public class PortalInterfazGoVirtual extends CALDEDEXTable {

	public PortalInterfazGoVirtual(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PortalInterfazGoVirtual");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// With no contact or phone columns, a row here carries only the PortalActivo value for its
		// distributor.
		addColumn("PortalActivo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
