/*
 * Binds the class MensajePromocional to the table MensajesPromocionales, the plural name passed to
 * the parent constructor, then registers a ten-character folio key and seven message columns.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table MensajesPromocionales of the dealer and BDC databases, keyed by IdMensaje (a folio the table assigns on insert).
 */
public class MensajePromocional extends CALDEDEXTable {

	public MensajePromocional(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "MensajesPromocionales");
		Column column;
		column = addColumn("IdMensaje", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		// The names after the key are lowercase; activo is an integer of 11 digits while dia and
		// orden are stored as text.
		addColumn("tipo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("contenido_mensaje", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("idauto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("dia", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("orden", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
