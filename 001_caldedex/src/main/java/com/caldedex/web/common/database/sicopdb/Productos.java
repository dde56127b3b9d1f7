/*
 * Declares the Productos table. The constructor names it and registers IdProducto as a
 * 10-character key column with Folio behavior. Fourteen further columns follow, mixing Text,
 * DateTime and Boolean types.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Productos of the dealer and brand and corporate and used-cars databases, keyed by IdProducto (a folio the table assigns on insert).
 */
public class Productos extends CALDEDEXTable {

	public Productos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Productos");
		Column column;
		// IdProducto is only 10 characters wide, narrower than the 64 that ModelosProductos and
		// Inventario give their IdProducto columns.
		column = addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		// Folio behavior is set on the same Column after the primary flag; both calls act on the
		// object addColumn returned.
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		// Registro is DateTime with length 19, the length of a value in yyyy-MM-dd HH:mm:ss form.
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Clave", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is Boolean with length 1, while Precio, Capacidad, Cilindros and Puertas stay as
		// 255-character Text.
		addColumn("Activo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Precio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Capacidad", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Cilindros", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Puertas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("idmodelo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
	}

}
