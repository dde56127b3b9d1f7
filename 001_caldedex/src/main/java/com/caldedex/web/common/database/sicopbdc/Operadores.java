/*
 * Maps Operadores as a 64-character primary key IdOperador plus a single text column Calidad of up
 * to 255 characters, registered in that order by the constructor.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Operadores of the BDC database, keyed by IdOperador.
 */
public class Operadores extends CALDEDEXTable {

	public Operadores(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Operadores");
		Column column;
		column = addColumn("IdOperador", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Calidad", CommonDatabaseConstants.DataType.Text, 255);
	}

}
