/*
 * Declares CatalogosPreguntas keyed by IdCatalogo, with an integer Tipo and the text columns
 * Nombre, Vista, Orden and activo.
 */
package com.caldedex.web.common.database.sicopbdc;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CatalogosPreguntas of the brand and BDC databases, keyed by IdCatalogo.
 */
public class CatalogosPreguntas extends CALDEDEXTable {

	public CatalogosPreguntas(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CatalogosPreguntas");
		Column column;
		column = addColumn("IdCatalogo", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Tipo is the only integer column.
		addColumn("Tipo", CommonDatabaseConstants.DataType.IntegerNumber, 11);
		addColumn("Nombre", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Vista", CommonDatabaseConstants.DataType.Text, 255);
		// Orden is text, so sorting by it orders strings: "10" sorts before "9".
		addColumn("Orden", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("activo", CommonDatabaseConstants.DataType.Text, 255);
	}

}
