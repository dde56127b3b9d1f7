/*
 * Maps the Productos table: the constructor names it and registers twelve text columns, IdProducto
 * alone as primary key, with brand, model, type, price and body details after it.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Productos of the brand and BDC and corporate and used-cars databases, keyed by IdProducto.
 */
public class Productos extends CALDEDEXTable {

	public Productos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Productos");
		Column column;
		column = addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		// idmodelo is registered in lowercase and SELECCIONAR below in uppercase; both names are
		// kept exactly as spelled.
		addColumn("idmodelo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
		// Precio, Capacidad, Puertas and Cilindros are all text of up to 255, so these numbers are
		// held as strings.
		addColumn("Precio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Capacidad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Puertas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Cilindros", CommonDatabaseConstants.DataType.Text, 255);
	}

}
