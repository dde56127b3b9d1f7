/*
 * Registers the two columns of the DistribuidoresAutoplaza table: an IdDistribuidor reference and
 * a Text UrlActivacion of size 65535. No primary key is flagged, so no Column variable is used.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresAutoplaza of the corporate and used-cars databases.
 */
public class DistribuidoresAutoplaza extends CALDEDEXTable {

	public DistribuidoresAutoplaza(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresAutoplaza");
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("UrlActivacion", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
