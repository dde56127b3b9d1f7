/*
 * Declares the column layout of the routes table: the constructor passes the table name to
 * CALDEDEXTable and registers seven columns in order, keeping a Column handle only long enough to
 * flag the key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Rutas of the dealer database, keyed by IdRuta (a folio the table assigns on insert).
 */
public class Rutas extends CALDEDEXTable {

	public Rutas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Rutas");
		Column column;
		// IdRuta is only 10 characters wide, against 64 for the IdMarca and IdDistribuidor
		// columns, so any generated folio must fit in 10.
		column = addColumn("IdRuta", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		// Activo and Seleccionar are Text 255 here, while Usuarios stores its Activo as Boolean 1.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Seleccionar", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Polyline", CommonDatabaseConstants.DataType.Text, 255);
	}

}
