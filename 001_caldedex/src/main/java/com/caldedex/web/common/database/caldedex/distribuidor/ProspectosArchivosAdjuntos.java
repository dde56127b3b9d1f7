/*
 * Describes ProspectosArchivosAdjuntos with five columns. None is marked primary, so this object
 * declares no key, even though IdArchivo is present.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosArchivosAdjuntos of the dealer database.
 */
public class ProspectosArchivosAdjuntos extends CALDEDEXTable {

	public ProspectosArchivosAdjuntos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosArchivosAdjuntos");
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		// NombreArchivo is given Text of 65535, much longer than the 255 used for Tamano and
		// Envio.
		addColumn("NombreArchivo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Tamano", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Envio", CommonDatabaseConstants.DataType.Text, 255);
		// IdArchivo is a plain Text column of 64 and is not set as primary.
		addColumn("IdArchivo", CommonDatabaseConstants.DataType.Text, 64);
	}

}
