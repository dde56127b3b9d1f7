/*
 * Describes PlantillasSms. The constructor adds a folio key, a title, a long content, a
 * registration string, an integer flag and a selection string. Only the first column is marked
 * primary.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PlantillasSms of the dealer database, keyed by IdPlantilla (a folio the table assigns on insert).
 */
public class PlantillasSms extends CALDEDEXTable {

	public PlantillasSms(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PlantillasSms");
		Column column;
		// The key is declared 10 long and has the Folio behavior.
		column = addColumn("IdPlantilla", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		// Contenido is Text of 65535, while Titulo above it is Text of 255.
		addColumn("Contenido", CommonDatabaseConstants.DataType.Text, 65535);
		// Registro is Text here, not the DateTime that GruposDeTrabajo gives its Registro.
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		// Seleccionar is Text of 255.
		addColumn("Seleccionar", CommonDatabaseConstants.DataType.Text, 255);
	}

}
