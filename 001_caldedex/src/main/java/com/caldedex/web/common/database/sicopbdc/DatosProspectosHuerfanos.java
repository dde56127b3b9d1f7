/*
 * Maps the DatosProspectosHuerfanos table with four text columns. Unlike most tables in this
 * package, it marks none of them primary, so this constructor gives the base class no key column.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DatosProspectosHuerfanos of the BDC database.
 */
public class DatosProspectosHuerfanos extends CALDEDEXTable {

	public DatosProspectosHuerfanos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DatosProspectosHuerfanos");
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Vin", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdVenta", CommonDatabaseConstants.DataType.Text, 64);
	}

}
