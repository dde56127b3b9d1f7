/*
 * Maps CorreosArchivosAdjuntos through CorreosTable with six columns and no primary key, so its BI
 * copy is created with no primary column either.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;

import javax.sql.DataSource;

/**
 * Table CorreosArchivosAdjuntos of the dealer database.
 */
public class CorreosArchivosAdjuntos extends CorreosTable {

	public CorreosArchivosAdjuntos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CorreosArchivosAdjuntos");
		addColumn("IdCorreo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("ArchivoAdjunto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Contenido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("URL", CommonDatabaseConstants.DataType.Text, 65535);
		// Descargado is IntegerNumber with size 1, unlike the size 11 used for Leido in Correos.
		addColumn("Descargado", CommonDatabaseConstants.DataType.IntegerNumber, 1);
	}

}
