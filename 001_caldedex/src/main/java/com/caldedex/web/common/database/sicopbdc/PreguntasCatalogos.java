/*
 * Maps PreguntasCatalogos as a 64-character primary key IdPregunta with IdDetalleEncuesta,
 * IdCatalogo and a Valor of up to 255.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PreguntasCatalogos of the dealer and BDC databases, keyed by IdPregunta.
 */
public class PreguntasCatalogos extends CALDEDEXTable {

	public PreguntasCatalogos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PreguntasCatalogos");
		Column column;
		column = addColumn("IdPregunta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Only IdPregunta is primary, so IdDetalleEncuesta and IdCatalogo are plain 64-character
		// text columns that may repeat across rows.
		addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCatalogo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Valor", CommonDatabaseConstants.DataType.Text, 255);
	}

}
