/*
 * Defines answers keyed by the three-part key IdEncuesta, IdPregunta and IdRespuesta, each with a
 * 65535-wide answer text and a rating.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasPreguntasRespuestas of the dealer database, keyed by IdEncuesta and IdPregunta and IdRespuesta.
 */
public class EncuestasPreguntasRespuestas extends CALDEDEXTable {

	public EncuestasPreguntasRespuestas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasPreguntasRespuestas");
		Column column;
		column = addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// All three columns are flagged primary, so two answers are distinct as long as at least
		// one part of the triple differs. Only IdRespuesta receives the Folio behavior.
		column = addColumn("IdRespuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Respuesta", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Calificacion", CommonDatabaseConstants.DataType.Text, 255);
	}

}
