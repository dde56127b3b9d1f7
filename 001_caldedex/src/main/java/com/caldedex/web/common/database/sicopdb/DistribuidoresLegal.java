/*
 * Describes the DistribuidoresLegal table to the CALDEDEXTable base. The constructor hands over
 * the data source, database name and fixed table name, then registers two 64-character text
 * columns, neither of them flagged primary.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresLegal of the corporate database.
 */
public class DistribuidoresLegal extends CALDEDEXTable {

	public DistribuidoresLegal(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresLegal");
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCheckListLegal", CommonDatabaseConstants.DataType.Text, 64);
	}

}
