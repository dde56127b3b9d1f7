/*
 * Declares the uploaded-slider-files table with seven text columns and no primary column, so no
 * key is declared. Id is registered as an ordinary 64-character column.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table SliderArchivosSubidos of the dealer database.
 */
public class SliderArchivosSubidos extends CALDEDEXTable {

	public SliderArchivosSubidos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "SliderArchivosSubidos");
		addColumn("Id", CommonDatabaseConstants.DataType.Text, 64);
		// NombreArchivo and URL take 65535 characters (2^16 - 1), while Tamano, ContentType and
		// Tiempo stay at 255.
		addColumn("NombreArchivo", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Tamano", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ContentType", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("URL", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Tiempo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
