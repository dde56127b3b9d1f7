/*
 * Declares the EncuestasPreguntasNombre table: a key of IdDetalleEncuesta and IdPregunta, with
 * four 255-character name columns.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasPreguntasNombre of the dealer and BDC databases, keyed by IdDetalleEncuesta and IdPregunta.
 */
public class EncuestasPreguntasNombre extends CALDEDEXTable {

	public EncuestasPreguntasNombre(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasPreguntasNombre");
		Column column;
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		// Both key columns are primary, so one name row is identified by the detail and the
		// question together.
		column.setPrimary(true);
		column = addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The four name columns are separate, so callers read and write each part on its own.
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SegundoNombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Paterno", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Materno", CommonDatabaseConstants.DataType.Text, 255);
	}

}
