/*
 * Maps the EjecutivosTelefonia table with IdEjecutivo as its only key, which gives one telephony
 * row per executive. Besides the key it holds the Sigueme integer and the text columns Extension,
 * User, Password, Agente, Servidor and Actualizado.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EjecutivosTelefonia of the BDC database, keyed by IdEjecutivo.
 */
public class EjecutivosTelefonia extends CALDEDEXTable {

	public EjecutivosTelefonia(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EjecutivosTelefonia");
		Column column;
		column = addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Sigueme", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		// Extension is Text here, while EjecutivosTelefoniaExtension declares its Extension as
		// IntegerNumber, so values copied between the two tables change type.
		addColumn("Extension", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("User", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Password", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Agente", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Servidor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Actualizado", CommonDatabaseConstants.DataType.Text, 255);
	}

}
