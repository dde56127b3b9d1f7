/*
 * Declares ProductosAccesorios: a folio key IdAccesorio plus nine text columns that pair an
 * accessory with an IdProducto, a name, price, notes, code, currency and three flags.
 */
package com.caldedex.web.common.database.caldedex.marca;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProductosAccesorios of the brand database, keyed by IdAccesorio (a folio the table assigns on insert).
 */
public class ProductosAccesorios extends CALDEDEXTable {

	public ProductosAccesorios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProductosAccesorios");
		Column column;
		// The folio key is sized 10, against 64 for the IdProducto reference.
		column = addColumn("IdAccesorio", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		// Precio is declared as text, not as a number type, so any arithmetic on it needs the
		// value parsed first.
		addColumn("Precio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Clave", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Moneda", CommonDatabaseConstants.DataType.Text, 255);
		// MostrarColor, SELECCIONAR and Activo are text-typed flags.
		addColumn("MostrarColor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
