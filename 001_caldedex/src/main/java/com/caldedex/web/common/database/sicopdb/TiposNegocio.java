/*
 * Declares the TiposNegocio table. IdTipoNegocio is registered and flagged primary, then Nombre
 * and Activo follow as non-key text columns.
 */
package com.caldedex.web.common.database.sicopdb;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table TiposNegocio of the corporate database, keyed by IdTipoNegocio.
 */
public class TiposNegocio extends CALDEDEXTable {

	public TiposNegocio(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "TiposNegocio");
		Column column;
		column = addColumn("IdTipoNegocio", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		// Activo is 255-character Text here, whereas Productos and Usuarios declare their Activo
		// as a Boolean of length 1.
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
