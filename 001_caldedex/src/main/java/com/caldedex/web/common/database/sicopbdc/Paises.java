/*
 * Maps the Paises table: a 64-character primary key IdPais, three integer columns for phone
 * lengths and the international code, plus Nombre and activo.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Paises of the BDC database, keyed by IdPais.
 */
public class Paises extends CALDEDEXTable {

	public Paises(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Paises");
		Column column;
		column = addColumn("IdPais", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// LongitudTelefonos, ClaveInternacional and LongitudTelefonosMoviles are integers of 11
		// digits; activo is lowercase text, unlike the Activo of other tables.
		addColumn("LongitudTelefonos", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("ClaveInternacional", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("LongitudTelefonosMoviles", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("activo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
