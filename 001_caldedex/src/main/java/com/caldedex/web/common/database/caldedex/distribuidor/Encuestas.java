/*
 * Describes the survey header table, keyed by the folio IdEncuesta. It holds the IdFiltro, IdAuto,
 * IdTipoEncuesta and IdCanal references, plus name, title, alerting and service-type settings.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Encuestas of the dealer and brand databases, keyed by IdEncuesta (a folio the table assigns on insert).
 */
public class Encuestas extends CALDEDEXTable {

	public Encuestas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Encuestas");
		Column column;
		// IdEncuesta is Text of width 10 here but width 64 where EncuestasPreguntas and
		// EncuestasPreguntasRespuestas reference it, so values from this folio fit those wider
		// columns.
		column = addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdFiltro", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdTipoEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoDeAlertamiento", CommonDatabaseConstants.DataType.Text, 255);
		// AlertamientoMinutos is Text, so whoever uses it as a number of minutes must parse it
		// first.
		addColumn("AlertamientoMinutos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoServicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCanal", CommonDatabaseConstants.DataType.Text, 64);
	}

}
