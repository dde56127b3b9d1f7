/*
 * Defines mobile survey questions keyed by the folio IdPregunta alone. Each question links to a
 * survey through the non-key IdEncuestas column and carries status, activity-detail and audit
 * columns.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasPreguntasMobile of the dealer database, keyed by IdPregunta (a folio the table assigns on insert).
 */
public class EncuestasPreguntasMobile extends CALDEDEXTable {

	public EncuestasPreguntasMobile(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasPreguntasMobile");
		// Unlike in EncuestasPreguntas, the key here is IdPregunta alone, so a question id
		// identifies a row on its own rather than within one survey.
		Column column = addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		// IdEncuestas matches the plural key name of EncuestasMobile.
		addColumn("IdEncuestas", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoActividadDetalle", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
