/*
 * Declares Autos keyed by IdAuto, with a Nombre, an Activo flag, the IdMarca, IdDistribuidor and
 * IdProducto references, a Clave, a Pronunciacion text and a SELECCIONAR text.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Autos of the BDC and corporate and used-cars databases, keyed by IdAuto.
 */
public class Autos extends CALDEDEXTable {

	public Autos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Autos");
		Column column;
		column = addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		// The primary flag on IdAuto is what the inherited synchronize copies to the key of the
		// destination table.
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is Boolean of size 1 here, not text as in several other tables.
		addColumn("Activo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Clave", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Pronunciacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
	}

}
