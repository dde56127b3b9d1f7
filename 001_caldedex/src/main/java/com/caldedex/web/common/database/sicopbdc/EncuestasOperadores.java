/*
 * Declares the EncuestasOperadores table to CALDEDEXTable: the table name goes to the base
 * constructor, then two 64-character text columns are added.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasOperadores of the BDC database.
 */
public class EncuestasOperadores extends CALDEDEXTable {

	public EncuestasOperadores(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasOperadores");
		// Neither column is marked primary, so no key is declared.
		addColumn("IdOperador", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
	}

}
