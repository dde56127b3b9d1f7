/*
 * Declares the CheckListLegalDetalle table keyed by IdChecklist and IdCategoria together, so as
 * declared each pair holds one set of Observaciones, Status and Penalizacion.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table CheckListLegalDetalle of the dealer database, keyed by IdChecklist and IdCategoria.
 */
public class CheckListLegalDetalle extends CALDEDEXTable {

	public CheckListLegalDetalle(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "CheckListLegalDetalle");
		Column column;
		column = addColumn("IdChecklist", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// The reassignment makes the second setPrimary apply to IdCategoria, which completes the
		// two-column key.
		column = addColumn("IdCategoria", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("Observaciones", CommonDatabaseConstants.DataType.Text, 65535);
		addColumn("Status", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Penalizacion", CommonDatabaseConstants.DataType.Text, 255);
	}

}
