/*
 * Describes the ConfiguracionNotificaciones table, keyed by IdDistribuidor, with seventeen Text
 * columns. Their names pair a notification event (arrival, confirmation, assignment, reminder)
 * with a recipient (client, executive, administrator, seller). The constructor passes the table
 * name to the superclass and flags the key through the Column returned by addColumn. It then adds
 * the remaining columns with no further settings.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ConfiguracionNotificaciones of the corporate database, keyed by IdDistribuidor.
 */
public class ConfiguracionNotificaciones extends CALDEDEXTable {

	public ConfiguracionNotificaciones(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ConfiguracionNotificaciones");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("llegoEjecutivo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("llegoAdministrador", CommonDatabaseConstants.DataType.Text, 255);
		// The three confirmacion columns are the only ones sized 65535; every other non-key column
		// here uses 255.
		addColumn("confirmacionCliente", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("confirmacionEjecutivo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("confirmacionAdministrador", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("asignacionCliente", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("asignacionVendedor", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("asignacionAdministrador", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("recordatorio", CommonDatabaseConstants.DataType.Text, 255);
		// The column names from here on are registered exactly as spelled, including
		// Ejecutiviocita and Vendendorasig.
		addColumn("Ejecutiviocita", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Opciones", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("clienteconf", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Ejecutivo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Administrador", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Clienteasig", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Vendendorasig", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("asignacion", CommonDatabaseConstants.DataType.Text, 255);
	}

}
