/*
 * Describes the Fuentes table in the given database. The constructor registers the key, a name, a
 * 64-character brand id and four 255-character text columns.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Fuentes of the brand database, keyed by IdFuente.
 */
public class Fuentes extends CALDEDEXTable {

	public Fuentes(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Fuentes");
		Column column;
		// Only IdFuente is marked primary, so its value alone has to tell rows apart. The other
		// six columns, IdMarca included, are plain data.
		column = addColumn("IdFuente", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ActivoBDC", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Seleccionable", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
	}

}
