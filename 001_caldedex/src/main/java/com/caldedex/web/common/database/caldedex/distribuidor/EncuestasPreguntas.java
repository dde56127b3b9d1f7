/*
 * Defines survey questions keyed by the IdEncuesta and IdPregunta pair, each with a question text
 * and a rating.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasPreguntas of the dealer database, keyed by IdEncuesta and IdPregunta (a folio the table assigns on insert).
 */
public class EncuestasPreguntas extends CALDEDEXTable {

	public EncuestasPreguntas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasPreguntas");
		Column column;
		column = addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Only IdPregunta carries the Folio behavior; IdEncuesta, the other half of the key, has
		// none.
		column = addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		// Pregunta is limited to 255 characters, unlike the 65535-wide Respuesta in
		// EncuestasPreguntasRespuestas.
		addColumn("Pregunta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Calificacion", CommonDatabaseConstants.DataType.Text, 255);
	}

}
