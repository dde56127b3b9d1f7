/*
 * Binds the class PuntosInteres to the table PuntosDeInteres, the name passed to the parent
 * constructor, and registers a ten-character folio key and seven columns for an application's
 * point with image, name, type and position.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PuntosDeInteres of the BDC database (as the catalog's list names it), keyed by IdPuntoDeInteres (a folio the table assigns on insert).
 */
public class PuntosInteres extends CALDEDEXTable {

	public PuntosInteres(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PuntosDeInteres");
		Column column;
		column = addColumn("IdPuntoDeInteres", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdAplicacion", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Imagen", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		// Longitud and Latitud are text of up to 255, so coordinates are kept as strings rather
		// than numbers.
		addColumn("Longitud", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Latitud", CommonDatabaseConstants.DataType.Text, 255);
	}

}
