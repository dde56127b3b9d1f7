/*
 * Pairs IdTipoDeCompra with IdFormaDeCompra, both 64-character text registered in that order. No
 * primary column is set, so no key is declared.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TipoDeCompraFormasDeCompra of the dealer and brand databases.
 */
public class TipoDeCompraFormasDeCompra extends CALDEDEXTable {

	public TipoDeCompraFormasDeCompra(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TipoDeCompraFormasDeCompra");
		addColumn("IdTipoDeCompra", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdFormaDeCompra", CommonDatabaseConstants.DataType.Text, 64);
	}

}
