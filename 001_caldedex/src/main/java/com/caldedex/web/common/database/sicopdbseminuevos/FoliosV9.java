/*
 * Declares the FoliosV9 table. It has five columns: Prefijo, Tabla, Campo and Folio as
 * 255-character Text, and Filtro as a Boolean of length 1. No column is flagged primary.
 */
package com.caldedex.web.common.database.sicopdbseminuevos;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table FoliosV9 of the used-cars database.
 */
public class FoliosV9 extends CALDEDEXTable {

	public FoliosV9(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "FoliosV9");
		addColumn("Prefijo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tabla", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Campo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Filtro", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Folio", CommonDatabaseConstants.DataType.Text, 255);
	}

}
