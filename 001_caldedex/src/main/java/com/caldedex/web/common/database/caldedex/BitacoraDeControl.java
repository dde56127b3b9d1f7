/*
 * Declares the columns of BitacoraDeControl on a CALDEDEXTable bound to the given data source and
 * database name.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table BitacoraDeControl of the dealer database, keyed by IdDetalleEncuesta.
 */
public class BitacoraDeControl extends CALDEDEXTable {

	public BitacoraDeControl(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BitacoraDeControl");
		Column column;
		// addColumn returns the Column so that it can be marked as the key; ids are sized 64 and
		// Status 255.
		column = addColumn("IdDetalleEncuesta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdEncuesta", CommonDatabaseConstants.DataType.Text, 64);
	}

}
