/*
 * Maps the EjecutivosTelefoniaExtension table, one row per IdEjecutivo as its sole key, with an
 * integer Extension column and a text Movil column.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EjecutivosTelefoniaExtension of the BDC database, keyed by IdEjecutivo.
 */
public class EjecutivosTelefoniaExtension extends CALDEDEXTable {

	public EjecutivosTelefoniaExtension(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EjecutivosTelefoniaExtension");
		Column column;
		column = addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Declared IntegerNumber sized 11, unlike the Text Extension column of
		// EjecutivosTelefonia.
		addColumn("Extension", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Movil", CommonDatabaseConstants.DataType.Text, 255);
	}

}
