/*
 * Defines a table with one row per dealer: IdDistribuidor is the only key column, followed by the
 * five goal columns from Venta through Cotizaciones.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DistribuidorMetas of the dealer database, keyed by IdDistribuidor.
 */
public class DistribuidorMetas extends CALDEDEXTable {

	public DistribuidorMetas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DistribuidorMetas");
		Column column;
		column = addColumn("IdDistribuidor", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The goal figures are declared as Text of width 255 rather than a numeric type, so
		// callers that need numbers must parse the strings themselves.
		addColumn("Venta", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Prospeccion", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Visitas", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Demostraciones", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Cotizaciones", CommonDatabaseConstants.DataType.Text, 255);
	}

}
