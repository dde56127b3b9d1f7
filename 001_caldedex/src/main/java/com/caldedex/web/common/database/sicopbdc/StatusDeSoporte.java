/*
 * Registers the three columns of the StatusDeSoporte table and marks none of them primary.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table StatusDeSoporte of the BDC database.
 */
public class StatusDeSoporte extends CALDEDEXTable {

	public StatusDeSoporte(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "StatusDeSoporte");
		// IdStatus is added plainly, without setPrimary or setBehavior, unlike the Id columns that
		// key the other tables here.
		addColumn("IdStatus", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
