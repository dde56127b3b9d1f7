/*
 * Maps CotizacionesColombiaPorsche onto CALDEDEXTable with seven columns, linking an IdProspecto
 * and an IdProducto to a price and two DateTime columns.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CotizacionesColombiaPorsche of the dealer database, keyed by IdCotizacion (a folio the table assigns on insert).
 */
public class CotizacionesColombiaPorsche extends CALDEDEXTable {

	public CotizacionesColombiaPorsche(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CotizacionesColombiaPorsche");
		Column column;
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("FechaActual", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Precio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FechaVencimiento", CommonDatabaseConstants.DataType.DateTime, 19);
		// The key column is declared sixth, after the data columns; setPrimary and setBehavior act
		// on the Column returned here, so its place in the list does not change which column is
		// the key.
		column = addColumn("IdCotizacion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		// Registro is Text of size 255 here, while FechaActual and FechaVencimiento are DateTime.
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
	}

}
