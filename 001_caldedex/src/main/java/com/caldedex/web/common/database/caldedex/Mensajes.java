/*
 * Describes the Mensajes table. It has a 10-character folio key, then title, type, reference, the
 * id in IdGenerado, and a date-time column of size 19.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Mensajes of the dealer database, keyed by IdMensaje (a folio the table assigns on insert).
 */
public class Mensajes extends CALDEDEXTable {

	public Mensajes(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Mensajes");
		Column column;
		column = addColumn("IdMensaje", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		// With the Folio behavior the caller never sets IdMensaje. Prospectos.generarMensaje
		// inserts first and then reads IdMensaje back to link the detail, participant and read
		// rows.
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Referencia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdGenerado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
