/*
 * Declares BitacoraMonitorTelefonia with only two columns, IdUsuario and Extension, both primary,
 * so each row is just a key pair.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table BitacoraMonitorTelefonia of the BDC database, keyed by IdUsuario and Extension.
 */
public class BitacoraMonitorTelefonia extends CALDEDEXTable {

	public BitacoraMonitorTelefonia(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BitacoraMonitorTelefonia");
		Column column;
		column = addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Extension is text of size 255, not a number, so an extension with leading zeros keeps
		// them.
		column = addColumn("Extension", CommonDatabaseConstants.DataType.Text, 255);
		column.setPrimary(true);
	}

}
