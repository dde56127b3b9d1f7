/*
 * Declares the EncuestasPreguntas table to CALDEDEXTable. The constructor passes the data source,
 * database and table name to the base class, then adds each column with its data type and size. It
 * marks the key columns through the Column that addColumn returns. Boolean flags use size 1,
 * identifiers 64, short texts 255 and the one long text 65535.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasPreguntas of the brand and BDC databases, keyed by IdEncuesta and IdPregunta.
 */
public class EncuestasPreguntas extends CALDEDEXTable {

	public EncuestasPreguntas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasPreguntas");
		Column column;
		// The returned Column is reused to set the key flags. Both IdEncuesta and IdPregunta are
		// primary, so a row is identified by the pair.
		column = addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Only IdPregunta gets the Folio behavior; IdEncuesta, the other key column, carries none.
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PreguntaAbierta", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("PreguntaDatosPrincipales", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("PreguntaCatalogo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("IdCatalogo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("PreguntaTelefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PreguntaCorreo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PreguntaAutosInteres", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("PreguntaContactos", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("PreguntaEnvioEmail", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("PreguntaProgramarCita", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("ConfirmaCita", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("EnviarSMS", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is an 11-wide integer, not a one-position Boolean like the Pregunta flags.
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Pregunta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("EnviarSMSNuevoSeguimiento", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("EnviarMail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PreguntaMotivosNoShow", CommonDatabaseConstants.DataType.Boolean, 1);
	}

}
