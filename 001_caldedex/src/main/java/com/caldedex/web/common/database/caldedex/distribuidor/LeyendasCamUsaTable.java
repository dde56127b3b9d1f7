/*
 * Describes the table whose name is the literal string LeyendasCamUsaTable, suffix included. The
 * constructor keys rows on a prospect id together with a condition id, and adds four Text columns
 * and two DateTime columns.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table LeyendasCamUsaTable of the dealer database, keyed by IdProspecto and IdCondicion.
 */
public class LeyendasCamUsaTable extends CALDEDEXTable {

	public LeyendasCamUsaTable(DataSource dataSource, String dataBaseName) {
		// The name given to super is exactly LeyendasCamUsaTable, so the table name in the
		// database must match that full string.
		super(dataSource, dataBaseName, "LeyendasCamUsaTable");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Marking IdCondicion primary as well makes the key composite. A prospect can have one row
		// per condition.
		column = addColumn("IdCondicion", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("LeyendaFrenos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("LeyendaLlantas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("LeyendaAplicacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Inspector", CommonDatabaseConstants.DataType.Text, 255);
		// FechaLeyendas and FechaRegistro are the only DateTime columns in this table.
		addColumn("FechaLeyendas", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("FechaRegistro", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
