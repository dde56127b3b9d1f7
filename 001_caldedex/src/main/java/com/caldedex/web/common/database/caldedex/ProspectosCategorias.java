/*
 * Defines this table's shape for the CALDEDEXTable base by registering four text columns in its
 * constructor, in the order shown. IdProspecto is the only column marked primary, so it alone
 * identifies a row.
 */
package com.caldedex.web.common.database.caldedex;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosCategorias of the dealer database, keyed by IdProspecto (a folio the table assigns on insert).
 */
public class ProspectosCategorias extends CALDEDEXTable {

	public ProspectosCategorias(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosCategorias");
		Column column;
		// This key is 10 characters wide, narrower than the 64 of the other ids, and it is the
		// only column given the Folio behavior.
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 10);
		column.setPrimary(true);
		column.setBehavior(CommonDatabaseConstants.ColumnBehaviorType.Folio);
		addColumn("IdCategoria", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdEjecutivo", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
	}

}
