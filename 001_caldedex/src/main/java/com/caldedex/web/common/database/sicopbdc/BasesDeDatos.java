/*
 * Declares BasesDeDatos, one row per IdBaseDeDatos key, with an IdServidor and a Nombre.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table BasesDeDatos of the BDC database, keyed by IdBaseDeDatos.
 */
public class BasesDeDatos extends CALDEDEXTable {

	public BasesDeDatos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BasesDeDatos");
		Column column;
		column = addColumn("IdBaseDeDatos", CommonDatabaseConstants.DataType.Text, 64);
		// IdBaseDeDatos is a plain primary key without folio behavior, unlike the folio keys
		// elsewhere in this package.
		column.setPrimary(true);
		addColumn("IdServidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
	}

}
