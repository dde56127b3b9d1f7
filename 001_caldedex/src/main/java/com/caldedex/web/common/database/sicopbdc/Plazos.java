/*
 * Maps the Plazos table as a 64-character folio key IdPlazos followed by Nombre and Dias.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Plazos of the BDC database, keyed by IdPlazos.
 */
public class Plazos extends CALDEDEXTable {

	public Plazos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Plazos");
		Column column;
		column = addColumn("IdPlazos", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		// Dias is stored as text of up to 255, not as an integer column.
		addColumn("Dias", CommonDatabaseConstants.DataType.Text, 255);
	}

}
