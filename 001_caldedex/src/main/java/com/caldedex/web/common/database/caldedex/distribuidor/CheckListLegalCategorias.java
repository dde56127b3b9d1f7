/*
 * Declares the CheckListLegalCategorias table, with IdCategoria as the key and Folio column, plus
 * Titulo, Activo and IdValuacion.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CheckListLegalCategorias of the dealer database, keyed by IdCategoria (a folio the table assigns on insert).
 */
public class CheckListLegalCategorias extends CALDEDEXTable {

	public CheckListLegalCategorias(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CheckListLegalCategorias");
		Column column;
		// IdCategoria is declared with length 10 here, while CheckListLegalDetalle declares its
		// IdCategoria key column with length 64.
		column = addColumn("IdCategoria", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("Titulo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Activo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("IdValuacion", CommonDatabaseConstants.DataType.Text, 64);
	}

}
