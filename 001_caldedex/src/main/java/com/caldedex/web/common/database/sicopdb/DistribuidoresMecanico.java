/*
 * Describes the DistribuidoresMecanico table. The superclass receives the table name first, then
 * two 64-character text columns are registered with no primary flag, so the declaration gives the
 * table no key.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidoresMecanico of the corporate database.
 */
public class DistribuidoresMecanico extends CALDEDEXTable {

	public DistribuidoresMecanico(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidoresMecanico");
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCheckListMecanico", CommonDatabaseConstants.DataType.Text, 64);
	}

}
