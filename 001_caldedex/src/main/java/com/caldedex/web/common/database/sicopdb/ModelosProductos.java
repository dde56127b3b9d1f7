/*
 * Declares the ModelosProductos table. The constructor names it, registers IdAuto and IdProducto
 * as 64-character text columns flagged primary, then adds three non-key 255-character text
 * columns.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ModelosProductos of the brand and corporate and used-cars databases, keyed by IdAuto and IdProducto.
 */
public class ModelosProductos extends CALDEDEXTable {

	public ModelosProductos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ModelosProductos");
		Column column;
		// Both key columns are flagged on the Column that addColumn returns, reusing one local
		// variable. Together the pair forms a composite key, so a row is identified by IdAuto plus
		// IdProducto.
		column = addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TELEMATICA", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
	}

}
