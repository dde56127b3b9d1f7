/*
 * Declares the InventarioCalificaciones table relating IdInventario, IdInterfaz and
 * IdCalificacion, all 64-character text.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table InventarioCalificaciones of the dealer and BDC databases.
 */
public class InventarioCalificaciones extends CALDEDEXTable {

	public InventarioCalificaciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "InventarioCalificaciones");
		// No column is primary, so this table object declares no key.
		addColumn("IdInventario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCalificacion", CommonDatabaseConstants.DataType.Text, 64);
	}

}
