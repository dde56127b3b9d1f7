/*
 * Describes the MensajesParticipantes table, which holds only its key: a message id and a
 * participant id, both 64-character text.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table MensajesParticipantes of the dealer database, keyed by IdMensaje and IdParticipante.
 */
public class MensajesParticipantes extends CALDEDEXTable {

	public MensajesParticipantes(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "MensajesParticipantes");
		Column column;
		column = addColumn("IdMensaje", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Both ids are primary, so the pair (message, participant) is what tells rows apart.
		column = addColumn("IdParticipante", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
	}

}
