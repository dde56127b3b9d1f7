/*
 * Describes the Colores table. IdColor, of size 10, is the primary key with Folio behavior,
 * followed by a name, a code, a brand reference, a Boolean Activo, an Interior text column, and
 * the creation date and creator.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Colores of the brand and corporate and used-cars databases, keyed by IdColor (a folio the table assigns on insert).
 */
public class Colores extends CALDEDEXTable {

	public Colores(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Colores");
		Column column;
		column = addColumn("IdColor", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Clave", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.Boolean, 1);
		// Interior is declared as Text of size 255, unlike the Boolean Activo just above it.
		addColumn("Interior", CommonDatabaseConstants.DataType.Text, 255);
		// Only creation audit columns appear here, while Autos also has Modificado and
		// IdModificado.
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
	}

}
