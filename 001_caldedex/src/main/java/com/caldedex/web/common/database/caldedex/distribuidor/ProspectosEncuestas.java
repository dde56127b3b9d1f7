/*
 * Declares the ProspectosEncuestas table, where each row ties a prospect to a survey question and
 * its answer. It holds 64-wide id columns, a Fecha date-time, and free-text Calificacion and
 * Observaciones columns, and it flags no key column.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosEncuestas of the dealer database.
 */
public class ProspectosEncuestas extends CALDEDEXTable {

	public ProspectosEncuestas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosEncuestas");
		addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdRespuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		// Calificacion is declared as text, so scores are stored and compared as strings, not as
		// numbers.
		addColumn("Calificacion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
