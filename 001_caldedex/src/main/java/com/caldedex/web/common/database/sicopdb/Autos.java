/*
 * Describes the Autos table with thirteen columns. IdAuto, of size 10, is the primary key with
 * Folio behavior. The rest hold a name and code, brand, type and product references, modification
 * and registration dates with the user IDs beside them, and a Boolean Activo.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Autos of the dealer and brand and corporate and used-cars databases, keyed by IdAuto (a folio the table assigns on insert).
 */
public class Autos extends CALDEDEXTable {

	public Autos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Autos");
		Column column;
		// The key has size 10, unlike the 64 used by IdMarca, IdTipoDeAuto and the other reference
		// columns in this table.
		column = addColumn("IdAuto", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdModificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Clave", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Boolean, 1);
		addColumn("Registro", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdCreado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdTipoDeAuto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		// SELECCIONAR and Iddistribuidor are registered with the exact casing shown, while the
		// dealer tables spell their column IdDistribuidor.
		addColumn("SELECCIONAR", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Iddistribuidor", CommonDatabaseConstants.DataType.Text, 64);
	}

}
