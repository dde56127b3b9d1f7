/*
 * Declares the valuation-category table with a 10-character folio key, then four more columns in
 * order: Activo, Titulo, a 65535-wide Observaciones and a 64-wide IdMarca. The Column handle is
 * used only to flag the key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table Valuacioncategoria of the brand database, keyed by IdCategoria (a folio the table assigns on insert).
 */
public class ValuacionCategorias extends CALDEDEXTable {

	public ValuacionCategorias(DataSource dataSource, String dataBaseName) {
		// The table name given to CALDEDEXTable is Valuacioncategoria, singular with a lower-case
		// c, unlike the class name.
		super(dataSource, dataBaseName, "Valuacioncategoria");
		Column column;
		column = addColumn("IdCategoria", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("IdMarca", CommonDatabaseConstants.DataType.Text, 64);
	}

}
