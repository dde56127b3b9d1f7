/*
 * Declares the StatusCredito table. IdStatusCredito is registered as a 64-character text column
 * and flagged primary through the returned Column, then StatusDeCredito follows as a 255-character
 * non-key column.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table StatusCredito of the corporate database, keyed by IdStatusCredito.
 */
public class StatusCredito extends CALDEDEXTable {

	public StatusCredito(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "StatusCredito");
		Column column;
		column = addColumn("IdStatusCredito", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("StatusDeCredito", CommonDatabaseConstants.DataType.Text, 255);
	}

}
