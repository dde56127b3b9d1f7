/*
 * Adds five Text columns of 255 to the Folios table: TABLA, CAMPO, FILTRO, PREFIJO and FOLIO. None
 * of them is marked primary, so this object declares no key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Folios of the dealer database.
 */
public class Folios extends CALDEDEXTable {

	public Folios(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Folios");
		addColumn("TABLA", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("CAMPO", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("FILTRO", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("PREFIJO", CommonDatabaseConstants.DataType.Text, 255);
		// FOLIO is Text, not a number type, so its values come back as strings.
		addColumn("FOLIO", CommonDatabaseConstants.DataType.Text, 255);
	}

}
