/*
 * Describes the TiposDeVenta table: the constructor hands the data source, database name and table
 * name to CALDEDEXTable, then declares each column with a data type and a length.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDeVenta of the brand database, keyed by IdTipoDeVenta.
 */
public class TiposDeVenta extends CALDEDEXTable {

	public TiposDeVenta(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDeVenta");
		Column column;
		column = addColumn("IdTipoDeVenta", CommonDatabaseConstants.DataType.Text, 64);
		// setPrimary acts on the Column returned by the addColumn call just above, which is why
		// that result is kept in column.
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Clave", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Seleccionar", CommonDatabaseConstants.DataType.Text, 255);
	}

}
