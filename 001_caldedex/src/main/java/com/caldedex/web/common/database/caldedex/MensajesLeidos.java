/*
 * Describes the MensajesLeidos table. Its key has three parts (message, participant, detail),
 * followed by a date-time and a Boolean Leido of size 1.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table MensajesLeidos of the dealer database, keyed by IdMensaje and IdParticipante and IdDetalle.
 */
public class MensajesLeidos extends CALDEDEXTable {

	public MensajesLeidos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "MensajesLeidos");
		Column column;
		// Each addColumn result is marked primary in turn. The three ids together pick one read
		// mark, so a participant can have one row for each detail of a message.
		column = addColumn("IdMensaje", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdParticipante", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column = addColumn("IdDetalle", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Leido", CommonDatabaseConstants.DataType.Boolean, 1);
	}

}
