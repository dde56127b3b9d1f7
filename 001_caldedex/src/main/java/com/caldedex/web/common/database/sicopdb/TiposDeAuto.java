/*
 * Declares the TiposDeAuto table with a single 255-character Nombre text column and no primary
 * flag, so the declaration names no key or Id column.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDeAuto of the corporate database.
 */
public class TiposDeAuto extends CALDEDEXTable {

	public TiposDeAuto(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDeAuto");
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
	}

}
