/*
 * Declares the EncuestasPreguntasTelefonos table: a key of IdDetalleEncuesta and IdPregunta, plus
 * Telefono, Ext and TelefonoTipo, each 255-character text.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasPreguntasTelefonos of the dealer and BDC databases, keyed by IdDetalleEncuesta and IdPregunta.
 */
public class EncuestasPreguntasTelefonos extends CALDEDEXTable {

	public EncuestasPreguntasTelefonos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasPreguntasTelefonos");
		Column column;
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		// Both key columns are primary, so the declared key allows one phone row per detail and
		// question.
		column.setPrimary(true);
		column = addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Ext", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoTipo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
