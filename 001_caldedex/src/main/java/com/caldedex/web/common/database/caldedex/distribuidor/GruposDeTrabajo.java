/*
 * Describes the GruposDeTrabajo table: a folio key, a name, the owning distributor id, an integer
 * flag, a DateTime stamp and a creator id. Columns are added after the super call, which names the
 * table.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table GruposDeTrabajo of the dealer database, keyed by IdGrupo (a folio the table assigns on insert).
 */
public class GruposDeTrabajo extends CALDEDEXTable {

	public GruposDeTrabajo(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "GruposDeTrabajo");
		Column column;
		// The key column is declared 10 long. This is shorter than the 64 used for IdDistribuidor
		// and IdCreado.
		column = addColumn("IdGrupo", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		// Activo is IntegerNumber here, whereas InventariosAutosDemo and Promociones declare their
		// Activo as Text.
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
	}

}
