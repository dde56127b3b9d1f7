/*
 * Declares the EncuestasRespuestas table: a single folio key, plus Titulo, Activo, IdPregunta,
 * Puntos and IdPreguntaSiguiente.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasRespuestas of the BDC database, keyed by IdRespuesta (a folio the table assigns on insert).
 */
public class EncuestasRespuestas extends CALDEDEXTable {

	public EncuestasRespuestas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasRespuestas");
		Column column;
		// The key is text sized 10, narrower than the 64-character IdPregunta and
		// IdPreguntaSiguiente references, so this size bounds the folio values.
		column = addColumn("IdRespuesta", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		// Puntos is kept as 255-character text, not as a number, so any arithmetic on it needs
		// parsing first.
		addColumn("Puntos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdPreguntaSiguiente", CommonDatabaseConstants.DataType.Text, 64);
	}

}
