/*
 * Declares the Etapas table with IdEtapa as its key and six more columns: Nombre, Color, Orden,
 * Tipo, Activo and ASCTodas.
 */
package com.caldedex.web.common.database.caldedex.marca;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Etapas of the brand database, keyed by IdEtapa.
 */
public class Etapas extends CALDEDEXTable {

	public Etapas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Etapas");
		Column column;
		column = addColumn("IdEtapa", CommonDatabaseConstants.DataType.Text, 64);
		// Marking IdEtapa primary lets the inherited synchronize replace a destination row with
		// the same IdEtapa instead of adding a second one.
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Color", CommonDatabaseConstants.DataType.Text, 255);
		// Orden is the only integer column; the others are text.
		addColumn("Orden", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ASCTodas", CommonDatabaseConstants.DataType.Text, 255);
	}

}
