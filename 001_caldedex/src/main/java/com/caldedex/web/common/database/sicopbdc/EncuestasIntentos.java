/*
 * Maps the EncuestasIntentos table, keyed by the pair IdDetalleEncuesta and IdPregunta, so the
 * base class addresses one row per question of a survey detail. The other columns hold that row's
 * attempt, status, query, notes, user, and start and end times.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasIntentos of the dealer and BDC databases, keyed by IdDetalleEncuesta and IdPregunta.
 */
public class EncuestasIntentos extends CALDEDEXTable {

	public EncuestasIntentos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasIntentos");
		Column column;
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Intento is Text and is not part of the key, so attempts for the same detail and question
		// share one key.
		addColumn("Intento", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Consulta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Inicio", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Fin", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
