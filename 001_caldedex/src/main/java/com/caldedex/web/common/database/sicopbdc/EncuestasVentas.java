/*
 * Declares the EncuestasVentas table, keyed by IdDetalleEncuesta alone. It holds the IdMarca,
 * IdDistribuidor, IdAuto, IdModelo, IdProducto and IdColor identifiers, free-text Observaciones
 * and a Registro date-time.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasVentas of the dealer and BDC databases, keyed by IdDetalleEncuesta.
 */
public class EncuestasVentas extends CALDEDEXTable {

	public EncuestasVentas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasVentas");
		Column column;
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		// With IdDetalleEncuesta as the only primary column, the declared key allows one row per
		// survey detail.
		column.setPrimary(true);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdModelo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		// Registro here is DateTime with size 19, unlike the text Registro of EncuestasRechazos.
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
