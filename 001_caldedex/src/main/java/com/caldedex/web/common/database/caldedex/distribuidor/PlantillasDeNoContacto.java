/*
 * Describes PlantillasDeNoContacto with three columns: a key IdPlantilla of 64, a Titulo and a
 * Dias. The last two are Text of 255.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PlantillasDeNoContacto of the dealer database, keyed by IdPlantilla.
 */
public class PlantillasDeNoContacto extends CALDEDEXTable {

	public PlantillasDeNoContacto(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PlantillasDeNoContacto");
		Column column;
		// The key has no Folio behavior and is declared 64 long, unlike the 10-long folio
		// IdPlantilla of PlantillasSms.
		column = addColumn("IdPlantilla", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		// Dias is Text, not IntegerNumber.
		addColumn("Dias", CommonDatabaseConstants.DataType.Text, 255);
	}

}
