/*
 * Maps OrdenesSoporteArchivosAdjuntos as four columns with no primary key, tied to an order
 * through IdSoporte.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table OrdenesSoporteArchivosAdjuntos of the BDC database.
 */
public class OrdenesSoporteArchivosAdjuntos extends CALDEDEXTable {

	public OrdenesSoporteArchivosAdjuntos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "OrdenesSoporteArchivosAdjuntos");
		addColumn("IdSoporte", CommonDatabaseConstants.DataType.Text, 64);
		// ArchivoAdjunto and Contenido both take the 65535 size, while Nombre is capped at 255.
		addColumn("ArchivoAdjunto", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Contenido", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
