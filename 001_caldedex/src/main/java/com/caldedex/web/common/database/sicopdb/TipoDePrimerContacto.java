/*
 * Declares the TipoDePrimerContacto table: six columns, none flagged primary, mixing Text with one
 * IntegerNumber column and one Boolean.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TipoDePrimerContacto of the brand and corporate databases.
 */
public class TipoDePrimerContacto extends CALDEDEXTable {

	public TipoDePrimerContacto(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TipoDePrimerContacto");
		addColumn("IdTipoPrimerContacto", CommonDatabaseConstants.DataType.Text, 64);
		// Dias is the only numeric column, IntegerNumber with length 11. That length fits any
		// signed 32-bit value, since -2147483648 is 11 characters.
		addColumn("Dias", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Uso", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Seleccionable", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Nomnbre", CommonDatabaseConstants.DataType.Text, 255);
	}

}
