/*
 * Describes the MensajesArchivosAdjuntos table as two text columns: a 64-character message id and
 * a 65535-character file name. Neither is marked primary, so the declaration sets no key.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table MensajesArchivosAdjuntos of the dealer database.
 */
public class MensajesArchivosAdjuntos extends CALDEDEXTable {

	public MensajesArchivosAdjuntos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "MensajesArchivosAdjuntos");
		addColumn("IdMensaje", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("NombreArchivo", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
