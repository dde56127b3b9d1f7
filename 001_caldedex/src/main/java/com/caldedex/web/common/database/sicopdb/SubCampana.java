/*
 * Declares the SubCampana table with two text columns, IdSubcampana at 64 characters and Nombre at
 * 255. Neither is flagged primary, so the declaration carries no key.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table SubCampana of the dealer and brand and corporate databases.
 */
public class SubCampana extends CALDEDEXTable {

	public SubCampana(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "SubCampana");
		addColumn("IdSubcampana", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
	}

}
