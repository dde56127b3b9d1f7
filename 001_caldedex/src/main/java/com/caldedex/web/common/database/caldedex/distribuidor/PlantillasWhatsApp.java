/*
 * Describes PlantillasWhatsApp. The constructor adds a 10-long folio key, a title, a long content,
 * a send date and an integer flag, and marks only the first column as primary.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PlantillasWhatsApp of the dealer database, keyed by IdPlantilla (a folio the table assigns on insert).
 */
public class PlantillasWhatsApp extends CALDEDEXTable {

	public PlantillasWhatsApp(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PlantillasWhatsApp");
		Column column;
		// IdPlantilla is declared 10 long with the Folio behavior, as in PlantillasSms.
		column = addColumn("IdPlantilla", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Contenido", CommonDatabaseConstants.DataType.Text, 65535);
		// FechaEnvio is DateTime, unlike the Text Registro of PlantillasSms.
		addColumn("FechaEnvio", CommonDatabaseConstants.DataType.DateTime, 19);
		// Activo is IntegerNumber of 11.
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
