/*
 * Describes ProspectosAutofinanciamiento. Rows are keyed by a prospect id together with a sale id,
 * and four more Text columns follow the key.
 */
package com.caldedex.web.common.database.caldedex.distribuidor;

import com.aire.common.utilities.constants.CommonDatabaseConstants;
import com.aire.common.utilities.database.Column;
import com.caldedex.web.common.database.common.CALDEDEXTable;

import javax.sql.DataSource;

/**
 * Table ProspectosAutofinanciamiento of the dealer database, keyed by IdProspecto and IdVenta.
 */
public class ProspectosAutofinanciamiento extends CALDEDEXTable {

	public ProspectosAutofinanciamiento(DataSource dataSource, String dataBaseName) {
		super(dataSource, dataBaseName, "ProspectosAutofinanciamiento");
		Column column;
		column = addColumn("IdProspecto", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		// Marking IdVenta primary too makes the key composite, so one prospect can hold a row for
		// each sale.
		column = addColumn("IdVenta", CommonDatabaseConstants.DataType.Text, 64);
		column.setPrimary(true);
		addColumn("IdContrato", CommonDatabaseConstants.DataType.Text, 64);
		addColumn("Grupo", CommonDatabaseConstants.DataType.Text, 255);
		addColumn("Cuota", CommonDatabaseConstants.DataType.Text, 255);
		// Folio here is an ordinary Text column. It has no Folio behavior and is not part of the
		// key.
		addColumn("Folio", CommonDatabaseConstants.DataType.Text, 255);
	}

}
