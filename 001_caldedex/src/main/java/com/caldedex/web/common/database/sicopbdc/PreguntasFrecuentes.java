/*
 * Maps PreguntasFrecuentes as a 64-character folio key IdPreguntaFrecuente, then Pregunta,
 * IdAplicacion and Respuesta.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PreguntasFrecuentes of the BDC database, keyed by IdPreguntaFrecuente.
 */
public class PreguntasFrecuentes extends CALDEDEXTable {

	public PreguntasFrecuentes(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PreguntasFrecuentes");
		Column column;
		column = addColumn("IdPreguntaFrecuente", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Pregunta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdAplicacion", CommonDatabaseConstants.DataType.Text, 64);
		// Pregunta is capped at 255 while Respuesta takes 65535.
		addColumn("Respuesta", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
