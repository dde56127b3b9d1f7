/*
 * Registers four columns for the Descartados table and flags only IdDescartado as key, so
 * IdProspecto and IdEvaluacion are plain references outside the key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Descartados of the dealer database, keyed by IdDescartado.
 */
public class Descartados extends CALDEDEXTable {

	public Descartados(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Descartados");
		Column column;
		column = addColumn("IdDescartado", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		// Fecha uses the DateTime type with width 19, the width that every DateTime column in
		// these definitions gets.
		addColumn("Fecha", CommonDatabaseConstants.DataType.DateTime, 19);
		addColumn("IdEvaluacion", CommonDatabaseConstants.DataType.Text, 64);
	}

}
