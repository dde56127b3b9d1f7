/*
 * Declares TipoDeRechazo as a two-column lookup: the key IdTipoDeRechazo and a Nombre.
 */
package com.caldedex.web.common.database.caldedex.marca;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TipoDeRechazo of the brand database, keyed by IdTipoDeRechazo.
 */
public class TipoDeRechazo extends CALDEDEXTable {

	public TipoDeRechazo(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TipoDeRechazo");
		Column column;
		column = addColumn("IdTipoDeRechazo", CommonDatabaseConstants.DataType.Text, 64);
		// Because it is primary, IdTipoDeRechazo is the column the inherited synchronize uses to
		// replace a destination row rather than add a duplicate.
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
	}

}
