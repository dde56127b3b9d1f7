/*
 * Maps the Encuestas table, keyed by IdEncuesta with Folio behavior. The key is followed by the
 * title, an integer Activo, the survey type and channel identifiers, and a set of Habilitar,
 * attempt, greeting, alert and service settings, nearly all stored as Text.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Encuestas of the brand and BDC databases, keyed by IdEncuesta (a folio the table assigns on insert).
 */
public class Encuestas extends CALDEDEXTable {

	public Encuestas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Encuestas");
		Column column;
		column = addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		// The key is sized 10, like the folio keys of Distribuidores and Empleados, while
		// EncuestasDistribuidores refers to IdEncuesta with size 64.
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is IntegerNumber here, not Boolean as in Distribuidores or Ejecutivos.
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdTipoEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("HabilitarShow", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HabilitarNoShow", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HabilitarCierre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HabilitarVenta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HabilitarInstalacion", CommonDatabaseConstants.DataType.Text, 255);
		// Intentos and AlertamientoMinutos are stored as Text, so counts and minutes must be
		// parsed before use.
		addColumn("Intentos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("HabilitarSeguimiento", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Despedida", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Bienvenida", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoDeAlertamiento", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("AlertamientoMinutos", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TipoServicio", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdCanal", CommonDatabaseConstants.DataType.Text, 64);
	}

}
