/*
 * Gives the table named DentroCabinaTable the same seven-column layout as the under-vehicle table,
 * with IdProspecto and IdCondicion flagged as the composite key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DentroCabinaTable of the dealer database, keyed by IdProspecto and IdCondicion.
 */
public class DentroCabinaTable extends CALDEDEXTable {

	public DentroCabinaTable(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DentroCabinaTable");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The local variable is reused, and setPrimary acts on the Column that addColumn just
		// returned. Each flag therefore has to follow its own addColumn call, before the variable
		// is reassigned.
		column = addColumn("IdCondicion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdReporteCondicion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("NumFoto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Estimado", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
