/*
 * Declares the three-column ProspectosResultados table, holding IdProspecto, IdUsuario and an
 * Orden text value, with no primary column.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosResultados of the dealer database.
 */
public class ProspectosResultados extends CALDEDEXTable {

	public ProspectosResultados(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosResultados");
		addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("IdUsuario", CommonDatabaseConstants.DataType.Text, 64);
		// Orden is text, so ordering by it compares characters and puts 10 before 2.
		addColumn("Orden", CommonDatabaseConstants.DataType.Text, 255);
	}

}
