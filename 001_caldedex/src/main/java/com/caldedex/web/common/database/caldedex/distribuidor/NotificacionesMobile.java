/*
 * Describes NotificacionesMobile. The constructor adds a folio key, an executive id, a DateTime,
 * three Text fields and an integer. Only the first column is marked primary.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table NotificacionesMobile of the dealer database, keyed by IdNotificacion (a folio the table assigns on insert).
 */
public class NotificacionesMobile extends CALDEDEXTable {

	public NotificacionesMobile(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "NotificacionesMobile");
		Column column;
		// The key is declared 10 long with the Folio behavior, the same pattern used for the folio
		// keys of Flotillas and GruposDeTrabajo.
		column = addColumn("IdNotificacion", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Notificacion", CommonDatabaseConstants.DataType.Text, 255);
		// The column name tipo is lower-case and is passed exactly as written.
		addColumn("tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Referencia", CommonDatabaseConstants.DataType.Text, 255);
		// Visto is IntegerNumber of 11.
		addColumn("Visto", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
