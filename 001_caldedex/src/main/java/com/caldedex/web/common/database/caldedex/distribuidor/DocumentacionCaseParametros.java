/*
 * Declares three columns, IdProducto, Parametro and Valor, forming a parameter-to-value list per
 * product, with no column flagged as primary.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table DocumentacionCaseParametros of the dealer and brand databases.
 */
public class DocumentacionCaseParametros extends CALDEDEXTable {

	public DocumentacionCaseParametros(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "DocumentacionCaseParametros");
		addColumn("IdProducto", CommonDatabaseConstants.DataType.Text, 64);
		// Parametro gets the wide 65535 width, while Valor is capped at 255.
		addColumn("Parametro", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Valor", CommonDatabaseConstants.DataType.Text, 255);
	}

}
