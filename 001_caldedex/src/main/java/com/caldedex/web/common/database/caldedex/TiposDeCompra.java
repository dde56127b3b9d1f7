/*
 * Describes the TiposDeCompra catalog: the constructor registers IdTipoDeCompra as the primary
 * column and the other columns with their types and sizes. All reading and writing is done by the
 * inherited table layer.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDeCompra of the brand database, keyed by IdTipoDeCompra.
 */
public class TiposDeCompra extends CALDEDEXTable {

	public TiposDeCompra(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDeCompra");
		Column column;
		column = addColumn("IdTipoDeCompra", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("RequiereFinanciera", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Seleccionar", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		// IdMarca and IdFormaDeCompra are Text of size 64 like the key, with no foreign link
		// declared.
		addColumn("IdFormaDeCompra", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("TODOS", CommonDatabaseConstants.DataType.Text, 255);
	}

}
