/*
 * Describes the MensajesDetalle table. It has a 10-character folio key, the 64-character IdMensaje
 * of its Mensajes row, a 65535-character body, a date-time, the id in IdEnviado, a type and a
 * title.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table MensajesDetalle of the dealer database, keyed by IdDetalle (a folio the table assigns on insert).
 */
public class MensajesDetalle extends CALDEDEXTable {

	public MensajesDetalle(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "MensajesDetalle");
		Column column;
		column = addColumn("IdDetalle", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		// Because the key is a folio, generarMensaje reads IdDetalle only after inserting, then
		// writes it into the MensajesLeidos row of the same message.
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdMensaje", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Mensaje", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdEnviado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
