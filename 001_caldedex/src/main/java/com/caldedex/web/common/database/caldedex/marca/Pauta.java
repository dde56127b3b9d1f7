/*
 * Declares the Pauta table: a primary key IdPauta of size 10 with folio behavior, then orden,
 * nombre, descripcion and activo.
 */
package com.caldedex.web.common.database.caldedex.marca;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Pauta of the brand database, keyed by IdPauta (a folio the table assigns on insert).
 */
public class Pauta extends CALDEDEXTable {

	public Pauta(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Pauta");
		Column column;
		column = addColumn("IdPauta", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		// The key column gets both the primary flag and folio behavior; its size of 10 is smaller
		// than the 64 used by plain id columns elsewhere.
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("orden", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		// activo is declared an integer, while orden is text.
		addColumn("activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
