/*
 * Declares Apps as a pairing of IdMarca with IdAplicacion; neither column is marked primary, so no
 * column is flagged as the row key.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Apps of the BDC database.
 */
public class Apps extends CALDEDEXTable {

	public Apps(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Apps");
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAplicacion", CommonDatabaseConstants.DataType.Text, 64);
	}

}
