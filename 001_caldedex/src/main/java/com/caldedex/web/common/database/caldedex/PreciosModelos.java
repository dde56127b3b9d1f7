package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table productosprecios of the brand and corporate and used-cars databases, keyed by IdProducto, Condicion and Modelo
 * (one price per product, condition and model year).
 */
public class PreciosModelos extends CALDEDEXTable {

	public PreciosModelos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "productosprecios");
		Column column;
		column = addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("Condicion", CommonDatabaseConstants.DataType.Text, 65535);
		column.setPrimary(true);
		column = addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		column.setPrimary(true);
		addColumn("InicioVigencia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FinVigencia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Precio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Moneda", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoPrecio", CommonDatabaseConstants.DataType.Text, 255);
	}

}
