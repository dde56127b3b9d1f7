package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table SeguimientosTareas of the dealer database, keyed by IdSeguimiento and IdTarea.
 */
public class SeguimientosTareas extends CALDEDEXTable {

	public SeguimientosTareas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "SeguimientosTareas");
		Column column;
		column = addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdTarea", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Cumplida", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Cumplimiento", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
	}


	/** A table with no data source of its own, used through a ConnectionManager (search/insert with a connection). */
	public SeguimientosTareas(String dataBaseName) {
		this(null, dataBaseName);
	}

}
