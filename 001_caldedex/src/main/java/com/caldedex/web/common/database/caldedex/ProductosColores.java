/*
 * Describes the ProductosColores table: the product and color ids, both marked primary, plus a
 * 64-character IdCreado.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProductosColores of the brand and corporate databases, keyed by IdProducto and IdColor.
 */
public class ProductosColores extends CALDEDEXTable {

	public ProductosColores(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProductosColores");
		Column column;
		column = addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Because the key takes both ids, a product can have many colors, but each product and
		// color pair is one row.
		column = addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
	}

}
