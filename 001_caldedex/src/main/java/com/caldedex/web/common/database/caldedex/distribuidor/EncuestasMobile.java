/*
 * Defines the mobile survey table: a folio key IdEncuestas (plural), a module reference, name and
 * description, and creation and modification audit columns.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table EncuestasMobile of the dealer database, keyed by IdEncuestas (a folio the table assigns on insert).
 */
public class EncuestasMobile extends CALDEDEXTable {

	public EncuestasMobile(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "EncuestasMobile");
		Column column;
		// The key is named IdEncuestas, and EncuestasPreguntasMobile refers to it through a column
		// with the same plural name, so lookups across the two must use that spelling.
		column = addColumn("IdEncuestas", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdModulo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
		// Registro and Modificado are DateTime columns, while Activo stays Text.
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
	}

}
