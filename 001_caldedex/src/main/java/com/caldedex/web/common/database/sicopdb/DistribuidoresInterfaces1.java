/*
 * Registers four columns for the DistribuidoresInterfaces1 table with no primary key flagged.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresInterfaces1 of the corporate database.
 */
public class DistribuidoresInterfaces1 extends CALDEDEXTable {

	public DistribuidoresInterfaces1(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresInterfaces1");
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEquivalencia", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
		// ActivoInterfaz is IntegerNumber of size 11 here, while DistribuidoresInterfaces declares
		// the same name as Boolean of size 1.
		addColumn("ActivoInterfaz", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
