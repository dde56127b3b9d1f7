/*
 * Builds the column list of Colores for a CALDEDEXTable on the given data source and database;
 * IdColor is the only key.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Colores of the brand and corporate and used-cars databases, keyed by IdColor.
 */
public class Colores extends CALDEDEXTable {

	public Colores(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Colores");
		Column column;
		column = addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Interior", CommonDatabaseConstants.DataType.Text, 255);
		// Activo and Interior are text of up to 255 characters, and IdMarca is a 64-character id.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
	}

}
