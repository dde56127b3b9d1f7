/*
 * Describes the TiposDeRechazo table. IdTipoDeRechazo is added and flagged primary with no Folio
 * behavior, then Nombre, Activo and IdMarca follow.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDeRechazo of the BDC database, keyed by IdTipoDeRechazo.
 */
public class TiposDeRechazo extends CALDEDEXTable {

	public TiposDeRechazo(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDeRechazo");
		Column column;
		column = addColumn("IdTipoDeRechazo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		// IdMarca uses the size 64 given to Id columns across these tables, while Nombre and
		// Activo use 255.
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
	}

}
