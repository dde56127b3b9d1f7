/*
 * Describes the SubtiposDeIncidente table. IdSubtipoDeIncidente is added, made primary and given
 * Folio behavior, then three plain columns follow.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table SubtiposDeIncidente of the BDC database, keyed by IdSubtipoDeIncidente.
 */
public class SubtiposDeIncidente extends CALDEDEXTable {

	public SubtiposDeIncidente(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "SubtiposDeIncidente");
		Column column;
		column = addColumn("IdSubtipoDeIncidente", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		// This has the same name and size 64 as the Folio-behavior primary key of
		// TiposDeIncidente.
		addColumn("IdTipoDeIncidente", CommonDatabaseConstants.DataType.Text, 64);
	}

}
