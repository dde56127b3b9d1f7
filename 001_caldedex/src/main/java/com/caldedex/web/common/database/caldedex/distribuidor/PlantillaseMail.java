/*
 * Describes PlantillaseMail. The constructor adds a folio key and twelve more columns: two long
 * Text bodies, brand, distributor, creator and modifier ids, two IntegerNumber columns, and
 * several Text strings. Only IdPlantilla is primary. Columns are added in the order shown, right
 * after the super call that names the table.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table PlantillaseMail of the dealer database, keyed by IdPlantilla (a folio the table assigns on insert).
 */
public class PlantillaseMail extends CALDEDEXTable {

	public PlantillaseMail(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "PlantillaseMail");
		Column column;
		// The key is 10 long and has the Folio behavior, while the ids it refers to are 64 long.
		column = addColumn("IdPlantilla", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		// Contenido and the lower-case plantilla column further down are both Text of 65535.
		addColumn("Contenido", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		// Tipo is IntegerNumber, whereas Flotillas declares its Tipo as Text.
		addColumn("Tipo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		// Registro is Text of 255, not DateTime.
		addColumn("Registro", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Seleccionar", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("plantilla", CommonDatabaseConstants.DataType.Text, 65535);
		// BDC is Text of 255.
		addColumn("BDC", CommonDatabaseConstants.DataType.Text, 255);
	}

}
