/*
 * Declares the BitacoraMailMomentos table with a text eMail column, four Id columns and a numeric
 * Momento; none is marked primary, so the class declares no key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table BitacoraMailMomentos of the dealer database.
 */
public class BitacoraMailMomentos extends CALDEDEXTable {

	public BitacoraMailMomentos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "BitacoraMailMomentos");
		addColumn("eMail", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdSeguimiento", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCorreo", CommonDatabaseConstants.DataType.Text, 64);
		// Momento is the only numeric column, an IntegerNumber of length 11.
		addColumn("Momento", CommonDatabaseConstants.DataType.IntegerNumber, 11);
	}

}
