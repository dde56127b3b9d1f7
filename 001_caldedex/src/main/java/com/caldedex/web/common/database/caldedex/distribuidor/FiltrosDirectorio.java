/*
 * Defines the FiltrosDirectorio table's columns by passing the data source, database name and
 * table name to CALDEDEXTable, then adding a user id, a control id and one filter string.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table FiltrosDirectorio of the dealer database, keyed by IdUsuario and IdControl.
 */
public class FiltrosDirectorio extends CALDEDEXTable {

	public FiltrosDirectorio(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "FiltrosDirectorio");
		Column column;
		column = addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Both ids are marked primary, so the key is the pair. A user can keep a separate filter
		// for each control.
		column = addColumn("IdControl", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Filtro", CommonDatabaseConstants.DataType.Text, 255);
	}

}
