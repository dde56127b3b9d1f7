/*
 * Describes the Flotillas table. The constructor hands the data source and database name to
 * CALDEDEXTable, then adds sixteen columns in order. It marks the first column through the
 * returned Column as both the key and a folio. The other fifteen columns are Text, and none of
 * them is marked primary.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Flotillas of the dealer database, keyed by IdFlotilla (a folio the table assigns on insert).
 */
public class Flotillas extends CALDEDEXTable {

	public Flotillas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Flotillas");
		Column column;
		// The key is declared 10 long, while the id columns that refer to other rows are declared
		// 64. Any value written here must fit the shorter length.
		column = addColumn("IdFlotilla", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProceso", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modelo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		// Renovacion, PeriodoRenovacion, MesesRenovacion and KilometrajeRenovacion are all
		// declared Text of 255, not IntegerNumber. Code that needs them as numbers has to parse
		// them first.
		addColumn("Renovacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PeriodoRenovacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("MesesRenovacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCombustible", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("KilometrajeRenovacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdContactoPrincipal", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
	}

}
