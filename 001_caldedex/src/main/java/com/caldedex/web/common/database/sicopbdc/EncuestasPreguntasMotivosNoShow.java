/*
 * Declares the EncuestasPreguntasMotivosNoShow table with three text columns: two 64-character
 * identifiers and a 255-character Valor.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasPreguntasMotivosNoShow of the dealer and BDC databases.
 */
public class EncuestasPreguntasMotivosNoShow extends CALDEDEXTable {

	public EncuestasPreguntasMotivosNoShow(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasPreguntasMotivosNoShow");
		// No column is marked primary here, unlike the sibling tables keyed by IdDetalleEncuesta
		// and IdPregunta.
		addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Valor", CommonDatabaseConstants.DataType.Text, 255);
	}

}
