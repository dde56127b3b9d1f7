/*
 * Adds seven columns to MKTSendProcess: three ids, a phone, a provider, a long message and a
 * DateTime. None of them is marked primary, so this object declares no key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table MKTSendProcess of the dealer database.
 */
public class MKTSendProcess extends CALDEDEXTable {

	public MKTSendProcess(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "MKTSendProcess");
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSubcampana", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEsfuerzo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Telefono", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Proveedor", CommonDatabaseConstants.DataType.Text, 255);
		// Mensaje is Text of 65535, unlike the 255 used for Telefono and Proveedor.
		addColumn("Mensaje", CommonDatabaseConstants.DataType.Text, 65535);
		// Programado is the only DateTime column in this table.
		addColumn("Programado", CommonDatabaseConstants.DataType.DateTime, 19);
	}

}
