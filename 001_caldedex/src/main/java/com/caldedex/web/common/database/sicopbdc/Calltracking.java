/*
 * Declares Calltracking keyed by did, with Iddistribuidor, an activo text flag,
 * TelefonoDistribuidor, the audit columns modificado and idmodificado, and the IdInterfaz,
 * IdEjecutivo and IdCallTraking references.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Calltracking of the BDC database, keyed by did.
 */
public class Calltracking extends CALDEDEXTable {

	public Calltracking(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Calltracking");
		Column column;
		// The key did is text of size 255 rather than one of the size-64 id columns, and it has no
		// folio behavior.
		column = addColumn("did", CommonDatabaseConstants.DataType.Text, 255);
		column.setPrimary(true);
		addColumn("Iddistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("TelefonoDistribuidor", CommonDatabaseConstants.DataType.Text, 255);
		// modificado is a DateTime column and idmodificado a size-64 text column; together they
		// form the audit pair.
		addColumn("modificado", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("idmodificado", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdInterfaz", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCallTraking", CommonDatabaseConstants.DataType.Text, 64);
	}

}
