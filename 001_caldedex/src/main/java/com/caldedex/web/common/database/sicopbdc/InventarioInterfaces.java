/*
 * Declares the column layout of InventarioInterfaces: the constructor binds the table to the given
 * data source and database, then registers six columns in order through the inherited addColumn.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table InventarioInterfaces of the dealer and BDC databases, keyed by IdInventario.
 */
public class InventarioInterfaces extends CALDEDEXTable {

	public InventarioInterfaces(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "InventarioInterfaces");
		Column column;
		column = addColumn("IdInventario", CommonDatabaseConstants.DataType.Text, 64);
		// IdInventario is the only column marked primary, so it alone keys a row; like the other
		// Id text columns here it is 64 characters wide.
		column.setPrimary(true);
		addColumn("VIN", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Accion", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Status", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdFoto", CommonDatabaseConstants.DataType.Text, 64);
	}

}
