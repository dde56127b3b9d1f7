/*
 * Describes the TiposDeIncidente table with three columns. IdTipoDeIncidente is the primary key
 * and has Folio behavior.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposDeIncidente of the BDC database, keyed by IdTipoDeIncidente.
 */
public class TiposDeIncidente extends CALDEDEXTable {

	public TiposDeIncidente(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposDeIncidente");
		Column column;
		column = addColumn("IdTipoDeIncidente", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// SubtiposDeIncidente keeps an IdTipoDeIncidente column of this same name and size.
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		// Activo is Text here, while Usuarios declares its Activo as Boolean.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
	}

}
