/*
 * Declares the Subvaluacioncategoria table as five text columns on the shared table base, so rows
 * can be searched, written and synchronized by column name.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Subvaluacioncategoria of the brand database.
 */
public class ValuacionSubcategorias extends CALDEDEXTable {

	public ValuacionSubcategorias(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "Subvaluacioncategoria");
		// No column is marked primary; IdSubcategoria and IdCategoria are plain text columns sized
		// 64, like the id columns of the other tables.
		addColumn("IdSubcategoria", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdCategoria", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
