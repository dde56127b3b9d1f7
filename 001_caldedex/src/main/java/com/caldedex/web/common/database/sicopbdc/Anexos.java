/*
 * Declares Anexos as a header table with the folio key IdAnexo plus Activo, Titulo and
 * Descripcion; AnexosDetalles holds rows keyed by IdAnexo together with Detalle.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Anexos of the BDC database, keyed by IdAnexo (a folio the table assigns on insert).
 */
public class Anexos extends CALDEDEXTable {

	public Anexos(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Anexos");
		Column column;
		column = addColumn("IdAnexo", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		// Activo is an integer column here, unlike the text Activo of several other tables, so
		// filters on it compare a number.
		addColumn("Activo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Descripcion", CommonDatabaseConstants.DataType.Text, 65535);
	}

}
